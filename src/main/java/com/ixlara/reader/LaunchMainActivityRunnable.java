/*
 * InitSdkRunnable posts this after a successful load. It starts the package found under
 * PACKAGENAME at its defaultActivity, or at PACKAGENAME plus ".MainActivity" when that is empty,
 * and adds no extras.
 */
package com.ixlara.reader;

import android.text.TextUtils;

import com.ixlara.reader.loader.internal.DLIntent;
import com.ixlara.reader.loader.internal.DLPluginManager;
import com.ixlara.reader.loader.internal.DLPluginPackage;

final class LaunchMainActivityRunnable implements java.lang.Runnable {
    final InitSdkRunnable task;

    public void run() {
        DLPluginPackage pluginPackage = DLPluginManager.getInstance(task.pluginUtils.mContext).getPackage(PluginUtils.PACKAGENAME);
        // If getPackage finds nothing, nothing starts and no message is shown.
        if (pluginPackage != null) {
            String activityName = pluginPackage.defaultActivity;
            // Example: PACKAGENAME com.ixlara.reader with no defaultActivity opens
            // com.ixlara.reader.MainActivity.
            if (TextUtils.isEmpty(activityName)) {
                activityName = (new StringBuilder()).append(PluginUtils.PACKAGENAME).append(".MainActivity").toString();
            }
            DLIntent pluginIntent = new DLIntent(PluginUtils.PACKAGENAME, activityName);
            DLPluginManager.getInstance(task.pluginUtils.mContext).startPluginActivity(task.pluginUtils.mContext, pluginIntent);
        }
    }

    LaunchMainActivityRunnable(InitSdkRunnable task) {
        this.task = task;
    }
}
