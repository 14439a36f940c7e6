/*
 * Static helpers to post, delay and remove tasks on one main-looper Handler.
 */
package com.garrimex.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程任务工具：所有任务都投递到同一个主线程 Handler 上
 */
public class HandlerUtils {

    /**
     * Bound to the main looper at class load, so tasks posted from any thread run on the main
     * thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelay(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 移除某个尚未执行的任务
     */
    public static void clearRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * 移除所有尚未执行的任务
     */
    public static void clear() {
        // A null token removes every pending callback and message on this shared handler,
        // including tasks posted by other callers.
        handler.removeCallbacksAndMessages(null);
    }
}
