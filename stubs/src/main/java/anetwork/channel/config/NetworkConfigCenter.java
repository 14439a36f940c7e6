// Stand-in for the gateway network library's config switches (kept, no effect here).
package anetwork.channel.config;

public class NetworkConfigCenter {

    public static volatile boolean isSpdyEnabled = true;
    private static volatile boolean httpsValidationEnabled = true;

    public static void setHttpsValidationEnabled(boolean enabled) {
        httpsValidationEnabled = enabled;
    }
}
