// Stand-in for the remote-config SDK's logger (com.taobao.orange.util.OLog): writes to logcat,
// key/value pairs appended to the message (a Throwable among them is logged as such).
package com.taobao.orange.util;

import android.util.Log;

public class OLog {

    public static void d(String tag, String msg, Object... kv) {
        Log.d(tag, format(msg, kv), throwable(kv));
    }

    public static void i(String tag, String msg, Object... kv) {
        Log.i(tag, format(msg, kv), throwable(kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, format(msg, kv), throwable(kv));
    }

    private static String format(String msg, Object... kv) {
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (int i = 0; kv != null && i < kv.length; i++) {
            if (kv[i] instanceof Throwable) {
                continue;
            }
            sb.append(i % 2 == 0 ? " " : ":").append(kv[i]);
        }
        return sb.toString();
    }

    private static Throwable throwable(Object... kv) {
        for (int i = 0; kv != null && i < kv.length; i++) {
            if (kv[i] instanceof Throwable) {
                return (Throwable) kv[i];
            }
        }
        return null;
    }
}
