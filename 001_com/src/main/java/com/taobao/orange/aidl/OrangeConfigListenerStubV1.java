/*
 * Wraps an OrangeConfigListenerV1 in a ParcelableConfigListenerV1 binder stub, so config-update
 * callbacks from another process reach the local listener.
 */
package com.taobao.orange.aidl;

import android.os.RemoteException;

import com.taobao.orange.OrangeConfigListenerV1;

public class OrangeConfigListenerStubV1 extends ParcelableConfigListenerV1.Stub {
    OrangeConfigListenerV1 mListener;

    public OrangeConfigListenerStubV1(OrangeConfigListenerV1 listener){
        this.mListener = listener;
    }

    @Override
    public void onConfigUpdate(String configName, boolean reason) throws RemoteException {
        // With a null listener the callback is dropped instead of raising a NullPointerException.
        if(this.mListener != null){
            this.mListener.onConfigUpdate(configName, reason);
        }
    }
}
