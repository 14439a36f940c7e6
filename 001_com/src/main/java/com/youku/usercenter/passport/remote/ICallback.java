/*
 * Defines a one-method Binder callback that carries an integer code and a string between
 * processes. Stub is the receiving side. asInterface returns the object itself when the binder
 * lives in this process; otherwise it wraps the binder in Proxy. Proxy writes the descriptor
 * token, the int and the string into a parcel and sends transaction 1. onTransact reads them back
 * in that same order and calls onResult, so both sides must keep the field order in step.
 */
package com.youku.usercenter.passport.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    abstract class Stub extends Binder implements ICallback {
        private static final String DESCRIPTOR = "com.youku.usercenter.passport.remote.ICallback";
        static final int TRANSACTION_onResult = 1;

        private static class Proxy implements ICallback {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void onResult(int errorCode, String result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token written here is checked by enforceInterface in onTransact, which
                    // rejects a parcel carrying a different descriptor.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeInt(errorCode);
                    _data.writeString(result);
                    // Flag 0 makes this a blocking two-way call, which lets readException rethrow
                    // an exception the receiving side wrote into the reply.
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object registered under this descriptor that is not an ICallback still gets
            // wrapped in a Proxy.
            if (iin == null || !(iin instanceof ICallback)) {
                return new Proxy(obj);
            }
            return (ICallback) iin;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    onResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                // For this code the reply holds only the descriptor string, and no interface check
                // is made.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onResult(int i, String str) throws RemoteException;
}
