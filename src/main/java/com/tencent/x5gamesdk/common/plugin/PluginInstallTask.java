/*
 * Queued job that installs a plugin by passing its id, path, version and result handler to the
 * proxy's bound service over a remote call.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.os.RemoteException;

import com.tencent.x5gamesdk.common.thread.TaskRunner.Job;
import com.tencent.x5gamesdk.common.utils.LogUtils;

class PluginInstallTask extends Job {
    final PluginProxy service;
    final PluginInstallHandler callback;
    final String pluginId;
    final String pluginPath;
    final int version;

    PluginInstallTask(PluginProxy service, PluginInstallHandler callback, String pluginId, String pluginPath, int version){
        this.service = service;
        this.callback = callback;
        this.pluginId = pluginId;
        this.pluginPath = pluginPath;
        this.version = version;
    }
    @Override
    public void run() {
        // The handle is read when the job runs, so if the service is gone by then nothing is
        // installed and the handler is never called.
        if (service.pluginService != null) {
            try {
                LogUtils.debug("QBPluginSystem", "inStallPlugin into=" + callback);
                service.pluginService.installPlugin(pluginId, pluginPath, version, callback);
            } catch (RemoteException e) {
                // On a failed remote call the code is appended first, then the install operation
                // is closed with that same code.
                PluginStats.appendCode(pluginId, PluginStats.opTypeInstall, 211);
                PluginStats.finishOp(pluginId, PluginStats.opTypeInstall, 211);
                e.printStackTrace();
            }
        }

    }
}
