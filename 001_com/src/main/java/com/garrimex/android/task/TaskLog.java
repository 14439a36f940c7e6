/*
 * Debug-gated logging under the TaskMonitor tag. The e overloads write through Log.e, formatting
 * varargs with String.format, and only while Debuggable.isDebug() returns true.
 */
package com.garrimex.android.task;

import android.util.Log;

import com.garrimex.base.utils.Debuggable;

public class TaskLog {
    private static final String TAG = "TaskMonitor";

    public static void d(String format, Object... args) {
        if (Debuggable.isDebug()) {
            String logString = String.format(format, args);
        }
    }

    public static void d(String string) {
        if (Debuggable.isDebug()) {
        }
    }

    /**
     * A format that does not match its args throws from String.format, but only in debug mode,
     * because the check runs first.
     */
    public static void e(String format, Object... args) {
        if (Debuggable.isDebug()) {
            Log.e(TAG, String.format(format, args));
        }
    }

    public static void e(String string) {
        if (Debuggable.isDebug()) {
            Log.e(TAG, string);
        }
    }
}
