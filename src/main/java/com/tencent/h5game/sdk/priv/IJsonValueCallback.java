/*
 * Defines a one-method Binder callback that carries a single string back across processes, in the
 * same Stub and Proxy shape as the host bridge service. The receiving side extends Stub and
 * implements onResult, then sends its binder along with a request. The other side wraps that
 * binder with asInterface and calls onResult. The Proxy encodes the call as transaction code 1,
 * and Stub decodes it and dispatches it to the local implementation.
 */
package com.tencent.h5game.sdk.priv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IJsonValueCallback extends IInterface
{
    void onResult(final String result) throws RemoteException;
    
    public abstract static class Stub extends Binder implements IJsonValueCallback
    {
        public Stub() {
            this.attachInterface(this, "com.tencent.h5game.sdk.priv.IJsonValueCallback");
        }
        
        /**
         * Null binder gives null, an in-process binder gives the local Stub itself, and anything
         * else gets a Proxy.
         */
        public static IJsonValueCallback asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface queryLocalInterface = obj.queryLocalInterface("com.tencent.h5game.sdk.priv.IJsonValueCallback");
            if (queryLocalInterface != null && queryLocalInterface instanceof IJsonValueCallback) {
                return (IJsonValueCallback)queryLocalInterface;
            }
            return new Proxy(obj);
        }
        
        @Override
        public IBinder asBinder() {
            return this;
        }
        
        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.tencent.h5game.sdk.priv.IJsonValueCallback");
                    return true;
                }
                case 1: {
                    // Rejects Parcels whose token is not this interface's descriptor before
                    // reading the result string.
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IJsonValueCallback");
                    this.onResult(data.readString());
                    // Written after onResult returns, so a Proxy caller is released only once the
                    // callback has run.
                    reply.writeNoException();
                    return true;
                }
            }
        }
        
        private static class Proxy implements IJsonValueCallback
        {
            private IBinder remote;
            
            Proxy(final IBinder remote) {
                this.remote = remote;
            }
            
            @Override
            public void onResult(final String result) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IJsonValueCallback");
                    data.writeString(result);
                    // Flags 0 makes this blocking: the caller waits until the receiver's onResult
                    // has finished and replied.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
