package com.tencent.x5gamesdk.common.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The plug-in service: it keeps the plug-ins' records, installs, loads and unloads them. A service
 * in this process hands out a {@link Stub}; {@link PluginProxy} binds to it.
 */
public interface IPluginService extends IInterface {

    /** 1 while the service can answer, else not yet. */
    int getStatus();

    /**
     * Null may come back for an unknown package; LogTags.usePlugin treats that as a plug-in that
     * cannot be had.
     */
    QBPluginItemInfo getItemInfo(String pkg) throws RemoteException;

    void install(String pkg, String path, String md5, int hostVersion) throws RemoteException;

    void installPlugin(String pkg, String path, int version, PluginInstallHandler handler) throws RemoteException;

    /** 0 when the plug-in is loaded, 1 when it could not be. */
    int load(String pkg, boolean async, boolean notify) throws RemoteException;

    void unload(String pkg, boolean async, boolean notify) throws RemoteException;

    /** The service side. */
    abstract class Stub extends Binder implements IPluginService {
        /**
         * Must match in the stub and in asInterface, or the local service is never found.
         */
        static final String DESCRIPTOR = "com.tencent.x5gamesdk.common.plugin.IPluginService";

        public Stub() {
            // Registers this stub under DESCRIPTOR, so queryLocalInterface on it returns the stub
            // itself.
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder of this process; null for any other. */
        public static IPluginService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Only a service in this process is found; a binder from another process yields null.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IPluginService ? (IPluginService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
