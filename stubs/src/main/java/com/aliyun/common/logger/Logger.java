// Stand-in for the short-video SDK's (com.aliyun) logger: writes to android.util.Log when debug is on.
package com.aliyun.common.logger;

import android.util.Log;

public class Logger {

    public static boolean debug = false;

    private static final Logger DEFAULT = new Logger();

    public static Logger getDefaultLogger() {
        return DEFAULT;
    }

    public void d(String msg) {
        if (debug) {
            Log.d("AliyunSDK", msg);
        }
    }
}
