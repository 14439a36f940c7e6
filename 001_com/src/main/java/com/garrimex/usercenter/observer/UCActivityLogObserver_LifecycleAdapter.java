/*
 * Sends lifecycle events to UCActivityLogObserver. Only ON_RESUME on the per-event pass calls
 * onResumeLog; the any-event pass and every other event do nothing.
 */
package com.garrimex.usercenter.observer;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Dispatches lifecycle events to the observer's OnLifecycleEvent annotated methods.
 */
public class UCActivityLogObserver_LifecycleAdapter implements GeneratedAdapter {

    final UCActivityLogObserver mReceiver;

    UCActivityLogObserver_LifecycleAdapter(UCActivityLogObserver receiver) {
        this.mReceiver = receiver;
    }

	@Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            // The observer has no any-event handler, so this pass has nothing to call.
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is given, approveCall stops onResumeLog from running twice for the
            // same event on this observer.
            if (!hasLogger || logger.approveCall("onResumeLog", 1)) {
                mReceiver.onResumeLog();
            }
            return;
        }
    }
}
