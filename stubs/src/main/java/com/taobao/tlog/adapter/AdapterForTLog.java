// Stand-in for the remote-log SDK's adapter (com.taobao.tlog): writes to logcat.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTLog {

    public static void logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
