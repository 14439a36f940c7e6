// Stand-in for the Motu crash reporter's watch (com.alibaba.motu.watch.MotuWatch): when the crash
// reporter is enabled it starts the app-side MainLooperMonitor and ApplicationIdleMonitor.
package com.alibaba.motu.watch;

import android.content.Context;
import android.util.Log;

import com.alibaba.motu.watch.mainRunLoop.MainLooperMonitor;

public class MotuWatch {

    private static final MotuWatch INSTANCE = new MotuWatch();

    private final WatchConfig watchConfig = new WatchConfig();
    private MainLooperMonitor mainLooperMonitor;
    private boolean closeSampling = false;

    public static MotuWatch getInstance() {
        return INSTANCE;
    }

    public WatchConfig getWatchConfig() {
        return watchConfig;
    }

    /**
     * 关闭采样：卡顿监控对所有用户打开（不再只限 beta 版本）
     */
    public synchronized void closeMainLooperSampling() {
        closeSampling = true;
        if (mainLooperMonitor != null) {
            mainLooperMonitor._isCloseSampling = true;
            mainLooperMonitor.samplingCal();
        }
    }

    /**
     * 由崩溃上报 enable 时调用，只启动一次
     */
    public synchronized void start(Context context) {
        if (mainLooperMonitor != null) {
            return;
        }
        mainLooperMonitor = new MainLooperMonitor(context);
        mainLooperMonitor._isCloseSampling = closeSampling;
        mainLooperMonitor._applicationIdleMonitor = new ApplicationIdleMonitor(context, mainLooperMonitor);
        mainLooperMonitor.setMainLooperListener(new MainLooperMonitor.MainLooperListener() {
            @Override
            public void onAppNotResponding(String source) {
                Log.w(WatchConfig.TAG, "main looper blocked over " + mainLooperMonitor.intervalTime + " ms");
            }

            @Override
            public void onAppMonitorStat(String key, int value) {
            }
        });
        mainLooperMonitor.setDaemon(true);
        mainLooperMonitor.start();
    }
}
