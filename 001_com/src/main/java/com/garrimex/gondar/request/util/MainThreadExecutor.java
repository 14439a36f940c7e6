/*
 * Posts each task to the main looper's queue; it runs later on the UI thread, even when execute is
 * called there.
 */
package com.garrimex.gondar.request.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 把任务抛到主线程执行
 */
public class MainThreadExecutor implements Executor {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mHandler.post(command);
    }
}
