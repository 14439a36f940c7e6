/*
 * Bound by the system sync framework, it builds one SyncAdapter per process, shared by every
 * instance of this service, and returns that adapter's binder.
 */
package com.garrimex.android.push.accoutsys;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 系统同步框架绑定的服务，交出 SyncAdapter
 */
public class SyncService extends Service {

    /**
     * Guards the one-time creation of sSyncAdapter.
     */
    private static final Object sSyncAdapterLock = new Object();
    private static SyncAdapter sSyncAdapter = null;

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                // Uses the application context, so the static adapter does not hold this service
                // instance.
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
