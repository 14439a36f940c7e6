/*
 * Static logging front for android.util.Log. The e overloads write at error level only while DEBUG
 * is true, use TAG when no tag is given and log an empty string for a null message. The v and d
 * overloads have empty bodies.
 */
package com.garrimex.base.utils;

import android.util.Log;

public class Logger {
    public static final String TAG = "you_cai";
    /**
     * Read from Debuggable.isDebug() once when the class initialises. It is public and non-final,
     * so it can be reassigned at runtime.
     */
    public static boolean DEBUG = Debuggable.isDebug();

    public static void v(String tag, String msg) {
    }

    public static void v(String tag, String msg, Throwable t) {
    }

    public static void v(String msg) {
    }

    public static void v(String msg, Throwable t) {
    }

    public static void d(String tag, String msg) {
    }

    public static void d(String tag, String msg, Throwable t) {
    }

    public static void d(String msg) {
    }

    public static void d(String msg, Throwable t) {
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, msg == null ? "" : msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (DEBUG) {
            Log.e(tag, msg == null ? "" : msg, t);
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg == null ? "" : msg);
        }
    }

    public static void e(String msg, Throwable t) {
        if (DEBUG) {
            Log.e(TAG, msg == null ? "" : msg, t);
        }
    }

    /**
     * Splits the trimmed text into 4000-character pieces, trims each one and passes it to d. For
     * example, 9000 characters become [0,4000), [4000,8000) and [8000,9000). A null text throws at
     * trim while DEBUG is true.
     */
    public static void d_long(String tag, String text) {
        if (DEBUG) {
            int max_str_length = 4000;
            text = text.trim();
            int start = 0;
            int end = max_str_length;
            while (start < text.length()) {
                if (text.length() <= end)
                    end = text.length();
                String subText = text.substring(start, end);
                d(tag, subText.trim());
                start = end;
                end += max_str_length;
            }
        }
    }

}
