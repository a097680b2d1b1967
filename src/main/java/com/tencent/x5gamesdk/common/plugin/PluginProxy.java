package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.tencent.x5gamesdk.common.thread.TaskRunner;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Binds the plug-in service ({@link PluginServiceConnection}) and installs plug-ins through it.
 * Once bound, the plug-in manager ({@link LogTags}) uses the service too.
 */
public class PluginProxy {

    /** Hears that the service is connected or lost. */
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected();
    }

    final Context context;
    final ConnectionListener connectionListener;
    /**
     * This guards the check-and-set of binding, so two callers cannot both start a bind.
     */
    final ReentrantLock bindLock = new ReentrantLock();
    volatile IPluginService pluginService;
    boolean binding;
    /** The bind result is reported once. */
    boolean bindReported;

    public PluginProxy(Context context, ConnectionListener listener) {
        // The application context is kept so the binding does not hold an activity.
        this.context = context.getApplicationContext();
        this.connectionListener = listener;
    }

    /** Binds the service that the intent names, unless bound or binding. */
    public boolean bind(Intent service) {
        bindLock.lock();
        try {
            // This is true while a bind is still pending, so true does not mean connected.
            if (binding || pluginService != null) {
                return true;
            }
            // When bindService refuses, binding stays false and a later call tries again.
            binding = context.bindService(service, new PluginServiceConnection(this), Context.BIND_AUTO_CREATE);
            return binding;
        } finally {
            bindLock.unlock();
        }
    }

    /** Installs in the background; dropped while no service is connected. */
    public void installPlugin(String pluginId, String pluginPath, int version, PluginInstallHandler handler) {
        // This returns before the install runs; the result comes only through the task.
        TaskRunner.post(new PluginInstallTask(this, handler, pluginId, pluginPath, version));
    }

    /** Hands the service to the plug-in manager and tells the listener. */
    void handleServiceConnected() throws RemoteException {
        // The manager gets the service before the listener hears of it, so onConnected can already
        // use the manager.
        LogTags.getInstance(context).onServiceConnected(pluginService);
        connectionListener.onConnected();
    }
}
