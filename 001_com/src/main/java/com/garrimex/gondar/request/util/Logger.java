/*
 * Static logging switches with a fixed default tag: setDebugMode sets all five level flags
 * together, and the untagged overloads forward to the tagged ones with TAG.
 */
package com.garrimex.gondar.request.util;

import android.util.Log;

public class Logger {
    private final static String TAG = "SERVICE_REQUEST";
    public static int LOGLEVEL = 0;
    public static boolean VERBOSE = true;
    public static boolean DEBUG = true;
    public static boolean INFO = true;
    public static boolean WARN = true;
    public static boolean ERROR = true;

    public static void setDebugMode(boolean debugMode) {

        // Only two levels can result. true gives 5, which makes every flag true (5 > 4 down to 5 >
        // 0); false gives 0, which makes every flag false.
        LOGLEVEL = debugMode ? 5 : 0;

        VERBOSE = LOGLEVEL > 4;
        DEBUG = LOGLEVEL > 3;
        INFO = LOGLEVEL > 2;
        WARN = LOGLEVEL > 1;
        ERROR = LOGLEVEL > 0;
    }

    public static void v(String tag, String message) {

    }

    public static void v(String message) {

        v(TAG, message);
    }

    public static void v(String tag, String message, Throwable t) {

    }

    public static void d(String message) {

        d(TAG, message);
    }

    public static void d(String tag, String message) {

    }

    public static void d(String tag, String message, Throwable t) {

    }

    public static void e(String message) {

        e(TAG, message);
    }

    public static void e(String tag, String message) {

        // Writes through android.util.Log only while ERROR is set, and substitutes an empty string
        // for a null message.
        if (ERROR) {

            Log.e(tag, message == null ? "" : message);
        }
    }

    public static void e(String tag, String message, Throwable t) {

        if (ERROR) {

            Log.e(tag, message == null ? "" : message, t);
        }
    }
}
