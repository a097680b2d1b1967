/*
 * Completes a service connection as a queued job. It wraps the binder as the plugin service
 * interface and stores it on the proxy, then lets the proxy run its connect handling. Next it
 * clears the binding flag under the shared lock, and finally it reports the bind statistic unless
 * a disconnect already did.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.x5gamesdk.common.thread.TaskRunner.Job;
import com.tencent.x5gamesdk.common.utils.LogUtils;

class ServiceConnectedTask extends Job {
    final PluginServiceConnection connection;
    final IBinder binder;
    final ComponentName name;
    ServiceConnectedTask(PluginServiceConnection connection,IBinder binder,ComponentName name){
        this.connection = connection;
        this.binder = binder;
        this.name = name;
    }
    @Override
    public void run() {
        connection.proxy.pluginService = IPluginService.Stub.asInterface(binder);
        try {
            // A remote error here is only printed; the handle set above stays in place and the
            // binding flag is still cleared below.
            connection.proxy.handleServiceConnected();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        LogUtils.debug("QBPluginProxy", "onServiceConnected ,name: " + name + "," + connection.proxy.pluginService);
        connection.proxy.bindLock.lock();

        connection.proxy.binding = false;
        connection.proxy.bindLock.unlock();

        // the bind result is reported only once
        if (!connection.proxy.bindReported) {
            connection.proxy.bindReported = true;
            PluginStats.appendCode(
                    "PluginServiceBind",
                    PluginStats.opTypeVerify,
                    20);
            PluginStats.finishOp(
                    "PluginServiceBind",
                    PluginStats.opTypeVerify, PluginStats.statCounterA);
        }
    }
}
