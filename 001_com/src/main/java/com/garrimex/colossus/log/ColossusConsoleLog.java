/*
 * Writes error-level messages, optionally with a throwable's stack trace, to Android's log under
 * one fixed tag.
 */
package com.garrimex.colossus.log;

import android.util.Log;

public class ColossusConsoleLog {

    private static final String TAG = "Colossus";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

}
