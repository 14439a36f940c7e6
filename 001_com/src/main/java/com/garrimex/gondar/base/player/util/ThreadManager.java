/*
 * Posts delayed Runnables onto a Handler chosen by an integer id. Only THREAD_UI (0) maps to a
 * Handler, which is created on first use on the main Looper. Any other id yields null, and
 * postDelayed then drops the runnable without error.
 */
package com.garrimex.gondar.base.player.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    public static final int THREAD_UI = 0;
    private static Handler getThreadHandler(int thread) {
        Handler handler = null;
        switch (thread) {
            case THREAD_UI: {
                if (sUiHandler == null) {
                    sUiHandler = new Handler(Looper.getMainLooper());
                }
                handler = sUiHandler;
                break;
            }
        }
        return handler;
    }

    private static Handler sUiHandler;

    public static void postDelayed(Runnable runnable, long delay, int which) {
        Handler handler = getThreadHandler(which);
        if (handler != null) {
            handler.postDelayed(runnable, delay);
        }
    }
}
