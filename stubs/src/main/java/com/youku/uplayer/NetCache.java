// Stand-in for the native player SDK's network cache (com.youku.uplayer.NetCache): there is no
// native cache here; start answers 0 (ok) and nothing is cached.
package com.youku.uplayer;

public class NetCache {

    public static int start(String localPath, long sizeMb) {
        return 0;
    }

    public static void stop() {
    }

    public static void DNSPreParse() {
    }

    public static void SetUserAgent(String userAgent) {
    }

    /** Nothing is cached, so no cache file can be made: -1. */
    public static int GenerateCacheFile(String url, String filePath) {
        return -1;
    }

    /** No native download runs, so there is no speed to report: -1 leaves the array as it is. */
    public static int GetDownloadSpeed(int[] speed) {
        return -1;
    }
}
