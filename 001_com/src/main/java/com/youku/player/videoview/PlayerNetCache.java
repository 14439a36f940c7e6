/*
 * Provides one shared instance that forwards each call to the static NetCache methods, adding only
 * small adaptations: reset stops and restarts the cache, and generateCacheFile turns NetCache's
 * int status into a boolean.
 */
package com.youku.player.videoview;

import com.youku.uplayer.NetCache;

public class PlayerNetCache {

    public static PlayerNetCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs class
     * initialization once, so the instance is created lazily and exactly once.
     */
    private static final class SingletonHolder {
        public static final PlayerNetCache INSTANCE = new PlayerNetCache();
    }

    public int start(String local, long size) {
        return NetCache.start(local, size);
    }

    public void stop() {
        NetCache.stop();
    }

    public void dnsPreParse() {
        NetCache.DNSPreParse();
    }

    public void setUserAgent(String agent) {
        NetCache.SetUserAgent(agent);
    }

    public void reset(String local, long size) {
        // Stops before starting again; unlike start, it returns nothing because the int result of
        // NetCache.start is dropped.
        NetCache.stop();
        NetCache.start(local, size);
    }

    public boolean generateCacheFile(String url, String filePath) {
        // A status of 0 maps to true and any other status to false.
        return NetCache.GenerateCacheFile(url, filePath) == 0;
    }

    public int getDownloadSpeed(int[] speed) {
        return NetCache.GetDownloadSpeed(speed);
    }
}
