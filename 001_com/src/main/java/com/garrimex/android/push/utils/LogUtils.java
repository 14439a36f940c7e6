/*
 * Sends only error-level messages to Logcat, under the tag "GarrimexPush", while DEBUG is true; d,
 * i, v and w discard their text.
 */
package com.garrimex.android.push.utils;

import android.util.Log;

public class LogUtils {

    public static final String TAG = "GarrimexPush";
    public static final boolean DEBUG = true;

    public static void e(String log) {
        if (DEBUG) {
            Log.e(TAG, log);
        }
    }

    public static void d(String log) {
    }

    public static void i(String log) {
    }

    public static void v(String log) {
    }

    public static void w(String log) {
    }


}
