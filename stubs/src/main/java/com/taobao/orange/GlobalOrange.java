// Stand-in for the remote-config SDK's global settings (com.taobao.orange.GlobalOrange), not
// rebuilt: the online environment of the first server line; no context or app secret is set, so
// the callers fall back to their defaults.
package com.taobao.orange;

import android.content.Context;

public class GlobalOrange {

    public enum SERVER {
        TAOBAO, YOUKU
    }

    public enum ENV {
        ONLINE(0), PREPARE(1), TEST(2);

        public int envMode;

        ENV(int envMode) {
            this.envMode = envMode;
        }
    }

    private static final GlobalOrange INSTANCE = new GlobalOrange();

    public SERVER mServer = SERVER.TAOBAO;
    private ENV env = ENV.ONLINE;
    private Context context;
    private String appSecret;

    public static GlobalOrange getInstance() {
        return INSTANCE;
    }

    public ENV getEnv() {
        return env;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Context getContext() {
        return context;
    }
}
