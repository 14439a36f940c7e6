// Stand-in for the remote-config SDK's AIDL listener (com.taobao.orange.aidl): the binder call
// onConfigUpdate(String, boolean) and its Stub.
package com.taobao.orange.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableConfigListenerV1 extends IInterface {

    void onConfigUpdate(String configName, boolean fromCache) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no asInterface or Proxy, so it can only receive
     * onConfigUpdate calls and cannot send them.
     */
    abstract class Stub extends Binder implements ParcelableConfigListenerV1 {

        private static final String DESCRIPTOR = "com.taobao.orange.aidl.ParcelableConfigListenerV1";
        static final int TRANSACTION_onConfigUpdate = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onConfigUpdate) {
                data.enforceInterface(DESCRIPTOR);
                onConfigUpdate(data.readString(), data.readInt() != 0);
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
