/*
 * Keeps app-wide activity lifecycle state for the passport code: how many activities are started,
 * how many login or register screens are alive, and the most recently resumed activity. Callers
 * call register to pair a ComponentName with a lifecycle state code and a callback, and each
 * lifecycle event calls notifyCallback first so that callback runs before the tracker updates its
 * own counters. The login-screen counter reports to the login controller when it drops back to
 * zero, and the first start reports the app as foreground to PassportManager.
 */
package com.youku.usercenter.passport;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.util.SparseArray;

import com.youku.usercenter.passport.logging.PassportLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks{
    /**
     * State codes: 1 created, 2 started, 3 resumed, 4 paused,
     * 5 instance state saved, 6 stopped, 7 destroyed.
     */
    public interface ActivityCallback{
        public void onComponentState(int state, Activity activity);
    }

    private int startedCount = 0;
    private int loginActivityCount = 0;
    private WeakReference<Activity> currentActivity;
    /**
     * Maps a state code to the components waiting for it; a component registered for several
     * states sits in several sets.
     */
    private SparseArray<HashSet<ComponentName>> componentsByState = new SparseArray<>();
    /**
     * Holds one callback per component, so registering the same component again replaces its
     * callback for every state it is in.
     */
    private HashMap<ComponentName, ActivityCallback> callbacks = new HashMap<>();
    private PassportConfig config;

    public ActivityLifecycleTracker(PassportConfig passportConfig){
        config = passportConfig;
    }

    /**
     * Works on a copy of the set so a callback may register or unregister without breaking the
     * loop; a set holds each name once, so the loop stops at the first match.
     */
    private void notifyCallback(int state, Activity activity){
        HashSet<ComponentName> components = componentsByState.get(state);
        if(components != null && components.size() > 0){
            HashSet<ComponentName> componentsCopy = new HashSet<>(components);
            ComponentName activityName = activity.getComponentName();
            for (ComponentName component : componentsCopy){
                if(activityName.equals(component)){
                    ActivityCallback callback = callbacks.get(component);
                    if (callback != null){
                        callback.onComponentState(state, activity);
                    }
                    break;
                }
            }
        }
    }

    public Activity getCurrentActivity(){
        return currentActivity != null?currentActivity.get():null;
    }

    void register(int targetState,ComponentName component, ActivityCallback callback){
        // Locks on the class object, so all instances share one lock.
        synchronized (ActivityLifecycleTracker.class){
            HashSet<ComponentName> components = componentsByState.get(targetState);
            if (components == null){
                components = new HashSet<>();
                componentsByState.put(targetState, components);
            }

            components.add(component);
            callbacks.put(component, callback);
        }
    }

    void unregister(ComponentName component){
        synchronized (ActivityLifecycleTracker.class){
            // With no callbacks left there is nothing to remove, so the state sets are not
            // scanned.
            if(callbacks.size() > 0){
                callbacks.remove(component);

                int size = componentsByState.size();
                if(size > 0){
                    for (int i=0; i<size; i++){
                        HashSet<ComponentName> components = componentsByState.valueAt(i);
                        if(components != null){
                            components.remove(component);
                        }
                    }
                }
            }
        }
    }

    public int getLoginActivityCount() {
        return loginActivityCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        notifyCallback(1, activity);
        // Compares exact classes, so a subclass of the configured login or register activity is
        // not counted.
        if(activity.getClass().equals(config.mLoginActivity)
                || activity.getClass().equals(config.mRegisterActivity)){
            loginActivityCount ++;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        notifyCallback(7, activity);
        if(activity.getClass().equals(config.mLoginActivity)
                || activity.getClass().equals(config.mRegisterActivity)){
            loginActivityCount --;
            // Fires only when the last live login or register screen is destroyed, for example
            // after two are created and both are destroyed.
            if(loginActivityCount == 0){
                PassportManager.getInstance().getLoginController().onLoginActivitiesClosed();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        notifyCallback(4, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        notifyCallback(3, activity);
        // A weak reference lets a finished activity be collected; getCurrentActivity then returns
        // null.
        currentActivity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        notifyCallback(5, activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        notifyCallback(2, activity);
        startedCount ++;
        // Only the move from zero to one started activity marks the app as foreground, so moving
        // between activities does not report it again.
        if(startedCount == 1){
            PassportManager.getInstance().setForeground(true);
            PassportLog.info("app to foreground!");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        notifyCallback(6, activity);
        startedCount --;
        // A stop with no matching start, such as for an activity started before this tracker was
        // added, would push the count below zero; clamping keeps the next start counted as a move
        // to foreground.
        if(startedCount < 0){
            startedCount = 0;
        }
    }
}
