/*
 * Static logging helpers controlled by the debug flag, which is true and never changed here; d and
 * e both write at error level under one tag and use String.format only when they receive
 * arguments.
 */
package com.garrimex.android.common.core;

import android.util.Log;

/**
 * log 调试类
 */

public class UGCLog {
    private static final String TAG = "garrimex-ugc";
    private static  boolean debug = true;

    /**
     * 格式化输出log
     */
    public static void d(final String msg, Object... args) {
        if (debug) {
            // A format string that does not match its arguments makes String.format throw.
            Log.e(TAG, String.format(msg, args));
        }
    }

    public static void d(final String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

    /**
     * 格式化输出log
     */
    public static void e(final String msg, Object... args) {
        if (debug) {
            Log.e(TAG, String.format(msg, args));
        }
    }

    public static void e(final String msg) {
        if (debug) {
            Log.e(TAG, msg);
        }
    }

}
