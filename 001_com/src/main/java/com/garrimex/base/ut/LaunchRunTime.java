/*
 * Measures launch time as a single process-wide singleton. The start time is taken when the class
 * is first initialized, and the first missionComplete call stores the elapsed time.
 */
package com.garrimex.base.ut;

import android.os.SystemClock;

/**
 * 启动耗时记录：从进程内首次使用到首页展示（missionComplete）的时长，只记录第一次。
 */
public class LaunchRunTime {

    private static final LaunchRunTime instance = new LaunchRunTime();

    private final long startTime = SystemClock.elapsedRealtime();
    private long costTime = -1;

    public static LaunchRunTime getInstance() {
        return instance;
    }

    public void missionComplete() {
        // The -1 value marks "not yet recorded", so only the first call stores a value and later
        // calls change nothing.
        if (costTime < 0) {
            costTime = SystemClock.elapsedRealtime() - startTime;
        }
    }
}
