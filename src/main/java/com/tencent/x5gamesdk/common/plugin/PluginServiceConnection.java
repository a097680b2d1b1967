/*
 * Receives bind callbacks for the plugin proxy's service. A connect hands the binder to a posted
 * job that sets up the proxy. A disconnect works inline: it clears the proxy's service handle,
 * tells the proxy's listener, ends the binding state under the shared lock, and records the bind
 * statistic if no result was reported yet.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.x5gamesdk.common.thread.TaskRunner;
import com.tencent.x5gamesdk.common.thread.TaskRunner.Job;
import com.tencent.x5gamesdk.common.utils.LogUtils;

class PluginServiceConnection implements ServiceConnection {
    final PluginProxy proxy;

    PluginServiceConnection(PluginProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Setup is deferred to a job, so the proxy's service handle stays unset until that job
        // runs.
        Job task = new ServiceConnectedTask(this, binder, name);
        TaskRunner.post(task);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.debug("QBPluginProxy", "onServiceDisconnected=" + name);
        this.proxy.pluginService = null;
        this.proxy.connectionListener.onDisconnected();
        // binding is cleared under bindLock, the same lock the connect job takes, so either
        // callback can end the binding state.
        this.proxy.bindLock.lock();

        this.proxy.binding = false;
        this.proxy.bindLock.unlock();

        // the bind result is reported only once
        if (!this.proxy.bindReported) {
            this.proxy.bindReported = true;
            PluginStats.appendCode(
                    "PluginServiceBind",
                    PluginStats.opTypeVerify,
                    217);
            PluginStats.finishOp(
                    "PluginServiceBind",
                    PluginStats.opTypeVerify, 217);
        }
    }
}
