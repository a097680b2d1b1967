/*
 * Defines a Binder IPC contract between a game-side client and a host-side service in the standard
 * AIDL shape. The interface declares fourteen calls. Stub runs in the serving process: it decodes
 * each incoming Parcel by transaction code and dispatches to the abstract methods a subclass
 * implements. Proxy runs in the calling process: it encodes each call into a Parcel, sends it
 * through an IBinder and decodes the reply. Each method is bound to a fixed code from 1 to 14, and
 * for any code the Proxy must write arguments in exactly the order Stub reads them. Calls that
 * answer later carry an IJsonValueCallback binder instead of a return value.
 */
package com.tencent.h5game.sdk.priv;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGameHostBridgeRemoteService extends IInterface
{
    /**
     * Transaction code 1: one string argument, one string result.
     */
    String queryValue(final String platform) throws RemoteException;
    
    String getHostInfo() throws RemoteException;
    
    boolean isAccountReady() throws RemoteException;
    
    String fetchValue(final String p0) throws RemoteException;
    
    String queryWithParams(final String platform, final String accountId, final String tokenName) throws RemoteException;
    
    /**
     * Transaction code 6. The callback may be null; Proxy then writes a null binder, and Stub's
     * IJsonValueCallback.Stub.asInterface turns it back into null.
     */
    void callWithCallback(final String platform, final String accountId, final IJsonValueCallback callback) throws RemoteException;
    
    void requestWithCallback(final String platform, final String accountId, final IJsonValueCallback callback) throws RemoteException;
    
    void registerCallback(final String platform, final IJsonValueCallback callback) throws RemoteException;
    
    boolean isPackageInstalled(final String appId) throws RemoteException;
    
    boolean isShareEnabled() throws RemoteException;
    
    /**
     * Transaction code 11. The bitmap is optional; on the wire it is preceded by an int flag, 1
     * when present and 0 when null.
     */
    void shareImage(final String appId, final Bitmap bitmap, final String title, final IJsonValueCallback callback) throws RemoteException;
    
    boolean isDebugMode() throws RemoteException;
    
    /**
     * Transaction code 13: the int is written before the string, and Stub reads them in that same
     * order.
     */
    void setOption(final int p0, final String p1) throws RemoteException;
    
    boolean hasPermission(final String url) throws RemoteException;
    
    /**
     * Service-side base: a concrete subclass supplies the fourteen methods, and onTransact unpacks
     * each Parcel and calls the matching one.
     */
    public abstract static class Stub extends Binder implements IGameHostBridgeRemoteService
    {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface on the same
            // binder return it directly, so asInterface in the same process skips the Proxy.
            this.attachInterface(this, "com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
        }
        
        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a new Proxy that marshals every call.
         */
        public static IGameHostBridgeRemoteService asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface queryLocalInterface = obj.queryLocalInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
            // The instanceof check ensures an object registered under this descriptor but of
            // another type is not cast; such a binder falls through to a Proxy.
            if (queryLocalInterface != null && queryLocalInterface instanceof IGameHostBridgeRemoteService) {
                return (IGameHostBridgeRemoteService)queryLocalInterface;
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
                // Answers the standard descriptor query so a client can learn which interface this
                // binder implements.
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    return true;
                }
                case 1: {
                    // Reads the token Proxy wrote with writeInterfaceToken and throws if it
                    // differs, rejecting Parcels built for another interface before any argument
                    // is read.
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    final String queryValue = this.queryValue(data.readString());
                    // The no-exception header must precede the result, because Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    reply.writeString(queryValue);
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    final String hostInfo = this.getHostInfo();
                    reply.writeNoException();
                    reply.writeString(hostInfo);
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    final boolean accountReady = this.isAccountReady();
                    reply.writeNoException();
                    // Booleans travel as ints; Proxy maps any nonzero value to true, so true is
                    // sent as 1 and false as 0.
                    reply.writeInt((int)(accountReady ? 1 : 0));
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    final String fetchValue = this.fetchValue(data.readString());
                    reply.writeNoException();
                    reply.writeString(fetchValue);
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    // Java evaluates arguments left to right, so the three strings are read as
                    // platform, accountId, tokenName, matching Proxy's write order.
                    final String queryWithParams = this.queryWithParams(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(queryWithParams);
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    // The callback binder is the last field; readStrongBinder yields null when
                    // Proxy sent no callback.
                    this.callWithCallback(data.readString(), data.readString(), IJsonValueCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 7: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    this.requestWithCallback(data.readString(), data.readString(), IJsonValueCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 8: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    this.registerCallback(data.readString(), IJsonValueCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 9: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    final boolean packageInstalled = this.isPackageInstalled(data.readString());
                    reply.writeNoException();
                    reply.writeInt((int)(packageInstalled ? 1 : 0));
                    return true;
                }
                case 10: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    final boolean shareEnabled = this.isShareEnabled();
                    reply.writeNoException();
                    reply.writeInt((int)(shareEnabled ? 1 : 0));
                    return true;
                }
                case 11: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    // Read order for code 11 is appId, bitmap flag, optional bitmap, title,
                    // callback binder, mirroring Proxy.shareImage.
                    final String string = data.readString();
                    Bitmap createFromParcel2;
                    // A zero flag means no Bitmap follows, so nothing is unparceled and the
                    // implementation receives null.
                    if (data.readInt() != 0) {
                        createFromParcel2 = Bitmap.CREATOR.createFromParcel(data);
                    }
                    else {
                        createFromParcel2 = null;
                    }
                    // The title and binder are read here, after the bitmap has been consumed;
                    // reading the title earlier would misalign every later field.
                    this.shareImage(string, createFromParcel2, data.readString(), IJsonValueCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case 12: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    final boolean debugMode = this.isDebugMode();
                    reply.writeNoException();
                    reply.writeInt((int)(debugMode ? 1 : 0));
                    return true;
                }
                case 13: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    // The int comes off the Parcel first, then the string, as setOption's Proxy
                    // writes them.
                    this.setOption(data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case 14: {
                    data.enforceInterface("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    final boolean permission = this.hasPermission(data.readString());
                    reply.writeNoException();
                    reply.writeInt((int)(permission ? 1 : 0));
                    return true;
                }
            }
        }
        
        /**
         * Client-side stub. Each call takes two pooled Parcels, writes the descriptor token and
         * arguments, and sends a blocking transaction. It then rethrows any remote exception,
         * reads the result and recycles both Parcels in finally.
         */
        private static class Proxy implements IGameHostBridgeRemoteService
        {
            /**
             * Binder of the remote Stub; every call goes through it, and asBinder returns it.
             */
            private IBinder remote;
            
            Proxy(final IBinder remote) {
                this.remote = remote;
            }
            
            @Override
            public String getHostInfo() throws RemoteException {
                // Parcels come from a pool, so both are recycled in finally, even when transact or
                // readException throws.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    // Flags 0 makes this a two-way call: the thread blocks until the remote
                    // onTransact has written the reply.
                    this.remote.transact(2, data, reply, 0);
                    // Consumes the header written by writeNoException, or rethrows the exception
                    // the remote side reported, before the string is read.
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public String queryValue(final String platform) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(platform);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public String queryWithParams(final String platform, final String accountId, final String tokenName) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(platform);
                    data.writeString(accountId);
                    data.writeString(tokenName);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void setOption(final int n, final String s) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeInt(n);
                    data.writeString(s);
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void shareImage(final String appId, final Bitmap bitmap, final String title, final IJsonValueCallback jsonValueCallback) throws RemoteException {
                // Holds the callback's binder or stays null; writeStrongBinder accepts null, and
                // the receiver then sees no callback.
                Object o = null;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(appId);
                    // Presence flag first, then the Bitmap's own Parcel data only when it is
                    // non-null, matching Stub's readInt check.
                    if (bitmap != null) {
                        data.writeInt(1);
                        bitmap.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }
                    data.writeString(title);
                    if (jsonValueCallback != null) {
                        o = jsonValueCallback.asBinder();
                    }
                    // Written after the title, as the last field Stub reads for code 11.
                    data.writeStrongBinder((IBinder)o);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void registerCallback(final String platform, final IJsonValueCallback jsonValueCallback) throws RemoteException {
                // Same null-callback handling as shareImage: a missing callback travels as a null
                // binder.
                Object o = null;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(platform);
                    if (jsonValueCallback != null) {
                        o = jsonValueCallback.asBinder();
                    }
                    data.writeStrongBinder((IBinder)o);
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void callWithCallback(final String platform, final String accountId, final IJsonValueCallback jsonValueCallback) throws RemoteException {
                // Code 6 layout: token, platform, accountId, then callback binder.
                Object o = null;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(platform);
                    data.writeString(accountId);
                    if (jsonValueCallback != null) {
                        o = jsonValueCallback.asBinder();
                    }
                    data.writeStrongBinder((IBinder)o);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not this Proxy, so the object can be passed on or
                // handed back to asInterface.
                return this.remote;
            }
            
            @Override
            public String fetchValue(final String s) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(s);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public void requestWithCallback(final String platform, final String accountId, final IJsonValueCallback jsonValueCallback) throws RemoteException {
                // Same layout as callWithCallback but with code 7; only the code tells the two
                // calls apart on the service side.
                Object o = null;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(platform);
                    data.writeString(accountId);
                    if (jsonValueCallback != null) {
                        o = jsonValueCallback.asBinder();
                    }
                    data.writeStrongBinder((IBinder)o);
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean isAccountReady() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean b = false;
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any nonzero int is read as true, so a reply of 1 gives true and 0 leaves the
                    // default false.
                    if (reply.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean isShareEnabled() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean b = false;
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean isPackageInstalled(final String appId) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean b = false;
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(appId);
                    // Code 9 carries one string and returns the boolean-as-int written by Stub.
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean isDebugMode() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean b = false;
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    this.remote.transact(12, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            
            @Override
            public boolean hasPermission(final String url) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                boolean b = false;
                try {
                    data.writeInterfaceToken("com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService");
                    data.writeString(url);
                    // Code 14 sends the string and decodes the int reply the same way as the other
                    // boolean queries.
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
