package com.tencent.x5gamesdk.common.plugin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Asked by the plug-in layer whether and how a plug-in may be installed; the host implements
 * {@link Stub}.
 */
public interface PluginInstallHandler extends IInterface {

    boolean ignorePluginLoadStatus(String pluginName) throws RemoteException;

    boolean canInstallPlugin(String pluginName, QBPluginItemInfo info) throws RemoteException;

    boolean userInstallPlugin(String pluginName, QBPluginItemInfo info, int actionTitle) throws RemoteException;

    /** The host side of the handler. */
    abstract class Stub extends Binder implements PluginInstallHandler {
        /**
         * The stub is its own binder, so in-process callers reach the host object directly.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
