/*
 * Calls refreshSToken on PassportManager's token manager from a background Timer every 20 minutes,
 * with the first run 20 minutes after start. Each start replaces any earlier timer and task.
 */
package com.youku.usercenter.passport;

import android.content.Context;

import com.youku.usercenter.passport.logging.PassportLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时刷新SToken
 */
public class SessionRefreshTimer {

    private Timer timer;

    private TimerTask refreshTask = new TimerTask() {

        @Override
        public void run() {
            refreshToken();
        }
    };

    public SessionRefreshTimer(final Context context) {
    }

    public void start() {

        // 每20分钟检测一次
        if (null != timer) {
            timer.cancel();
            timer.purge();
        }

        if (refreshTask != null) {
            refreshTask.cancel();
        }

        timer = new Timer();
        // Start makes a fresh Timer and TimerTask because Timer.schedule rejects a cancelled timer
        // and rejects a task that was already scheduled or cancelled.
        refreshTask = new TimerTask() {

            @Override
            public void run() {
                refreshToken();
            }
        };

        try {
            // Delay and period are both 20 * 60 * 1000 = 1,200,000 ms.
            timer.schedule(refreshTask, 20L * 60L * 1000L, 20L * 60L * 1000L);
        } catch (Throwable e) {
            PassportLog.printTrace(e);
        }
    }

    public void stop() {
        if (null != timer) {
            timer.cancel();
            timer.purge();
        }

        if (refreshTask != null) {
            refreshTask.cancel();
        }
        // Clearing both fields lets start run cleanly after stop.
        timer = null;
        refreshTask = null;
    }

    public void refreshToken() {
        PassportLog.debug("refreshSToken task excute!");
        PassportManager.getInstance().getTokenManager().refreshSToken();
    }
}
