/*
 * Tracks whether the app's activities are in use and adjusts a MainLooperMonitor's check interval
 * to match. The constructor registers a lifecycle listener on the application context on API 14
 * and above. Each activity start stamps touchTime, which isIdleStatus compares against a 5000 ms
 * window. Resuming an activity restores the monitor's base interval and re-runs its sampling
 * decision. Stopping one doubles the interval, capped at 10000 ms. touchTime and mainLooperMonitor
 * are public and are read by the monitor thread while the callbacks write them.
 */
package com.alibaba.motu.watch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.motu.watch.mainRunLoop.MainLooperMonitor;

public class ApplicationIdleMonitor {
    private boolean isIdle = false;
    private int activityCount = 0;
    public long touchTime = 0;
    private Context context = null;
    public MainLooperMonitor mainLooperMonitor = null;

    public ApplicationIdleMonitor(Context context, MainLooperMonitor mainLooperMonitor) {
        try {
            this.context = context;
            this.mainLooperMonitor = mainLooperMonitor;
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                // Callbacks are registered only on an Application instance. Otherwise touchTime
                // stays 0, so isIdleStatus keeps returning the initial false.
                if (this.context.getApplicationContext() instanceof Application) {
                    ((Application) this.context.getApplicationContext())
                            .registerActivityLifecycleCallbacks(new ActivityLifeCycleListener());
                }

            } else {
                String.format(
                        "build version %s not suppert MainLooperMonitor, registerActivityLifecycleCallbacks failed",
                        Build.VERSION.SDK_INT);
            }
        } catch (Exception e) {
            // A failure here, such as a null context, is logged, and the object is left with no
            // callbacks registered.
            Log.e(WatchConfig.TAG, "application monitor err", e);
        }

    }

    public boolean isIdleStatus() {
        long nowTime = System.currentTimeMillis();
        // Zero means no activity has started yet, so the cached value (initially false) is
        // returned unchanged.
        if (touchTime==0){
            return isIdle;
        }
        // For example, with a touch at 1000 and now at 6500, the gap is 5500 ≥ 5000, so the app is
        // idle. At now 5999 it is not idle.
        if (nowTime - touchTime >= 5000) {
            isIdle = true;
        } else {
            isIdle = false;
        }
        return isIdle;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    class ActivityLifeCycleListener implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            // The count is read only in onActivityDestroyed, to spot when the last activity goes
            // away.
            activityCount++;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            touchTime = System.currentTimeMillis();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (mainLooperMonitor != null) {
                // Putting the base interval back before samplingCal means a return to the
                // foreground undoes any doubling from onActivityStopped.
                mainLooperMonitor.intervalTime = mainLooperMonitor._baseInterval;
                mainLooperMonitor.samplingCal();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (mainLooperMonitor != null) {
                // The shift doubles the base interval. A base of 5000 gives 10000; a base of 8000
                // gives 16000, which is clamped to 10000.
                mainLooperMonitor.intervalTime = mainLooperMonitor._baseInterval << 1;
                if (mainLooperMonitor.intervalTime > 10000) {
                    mainLooperMonitor.intervalTime = 10000;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroying the last activity for good sets the shared flag that makes the monitor
            // thread leave its loop.
            activityCount--;
            if (activityCount <= 0 && !activity.isChangingConfigurations()) {
                MotuWatch.getInstance().getWatchConfig().closeMainLooperMonitor = true;
            }
        }
    }
}
