// Stand-in for the Motu crash reporter (com.alibaba.motu.crashreporter), not rebuilt: nothing is
// reported anywhere. enable() hooks the uncaught-exception handler so the app's crash listener
// still runs before the previous handler, and starts the main-looper watch (MotuWatch).
package com.alibaba.motu.crashreporter;

import android.content.Context;

import com.alibaba.motu.watch.MotuWatch;

public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private boolean enabled = false;
    private volatile IUTCrashCaughtListener crashCaughtListener;
    private String appVersion;
    private String ttid;
    private String userNick;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * This stub ignores clientId, appKey, channel and configure, so the ReporterConfigure switches
     * have no effect here, unlike the real reporter.
     */
    public synchronized boolean enable(Context context, String clientId, String appKey, String appVersion,
                                       String channel, String userNick, ReporterConfigure configure) {
        if (enabled) {
            return true;
        }
        enabled = true;
        this.appVersion = appVersion;
        this.userNick = userNick;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                IUTCrashCaughtListener listener = crashCaughtListener;
                if (listener != null) {
                    try {
                        // The returned map is dropped, whereas the real reporter adds it to the
                        // crash report.
                        listener.onCrashCaught(thread, ex);
                    } catch (Throwable ignored) {
                        // 监听器出错不影响原有的崩溃处理
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
        MotuWatch.getInstance().start(context);
        return true;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setTTid(String ttid) {
        this.ttid = ttid;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        this.crashCaughtListener = listener;
    }
}
