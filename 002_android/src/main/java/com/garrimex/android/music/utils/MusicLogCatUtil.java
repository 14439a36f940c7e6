/*
 * Sends error-level music logs to Logcat under the LocalMusic tag while isCanShow is true; the v,
 * i, d and w methods discard their messages.
 */
package com.garrimex.android.music.utils;

import android.util.Log;

public class MusicLogCatUtil {
    private static boolean isCanShow = true;
    private static String logFlag = "LocalMusic";

    public static void e(String msg) {
        if (isCanShow) {
            Log.e(logFlag, msg);
        }
    }

    public static void v(String msg) {
    }

    public static void i(String msg) {
    }

    public static void d(String msg) {
    }

    public static void w(String msg) {
    }
}
