/*
 * Starts the plugin's entry activity through DLPluginManager and passes StartSdkRunnable's login,
 * recharge, token and open-id values as intent extras. The activity is the package's
 * defaultActivity. Only when that is empty does the code fall back, to MainActivity when there is
 * no loginAction or to ThiredLoginActivity when there is one.
 */
package com.ixlara.reader;

import android.text.TextUtils;

import com.ixlara.reader.loader.internal.DLIntent;
import com.ixlara.reader.loader.internal.DLPluginManager;
import com.ixlara.reader.loader.internal.DLPluginPackage;

final class LaunchLoginActivityRunnable implements java.lang.Runnable {
    final StartSdkRunnable task;

    public void run() {
        DLPluginPackage pluginPackage = DLPluginManager.getInstance(task.pluginUtils.mContext).getPackage(PluginUtils.PACKAGENAME);
        // When no package is found under PACKAGENAME, nothing starts and no toast is shown.
        if (pluginPackage != null) {
            String activityName = pluginPackage.defaultActivity;
            // Example: with PACKAGENAME com.ixlara.reader, an empty defaultActivity and a null
            // loginAction, this gives com.ixlara.reader.MainActivity; with loginAction set, it
            // gives com.ixlara.reader.ThiredLoginActivity.
            if (TextUtils.isEmpty(task.loginAction)) {
                if (TextUtils.isEmpty(activityName)) {
                    activityName = (new StringBuilder()).append(PluginUtils.PACKAGENAME).append(".MainActivity").toString();
                }
            } else if (TextUtils.isEmpty(activityName)) {
                activityName = (new StringBuilder()).append(PluginUtils.PACKAGENAME).append(".ThiredLoginActivity").toString();
            }
            DLIntent pluginIntent = new DLIntent(PluginUtils.PACKAGENAME, activityName);
            pluginIntent.putExtra("loginAction", task.loginAction);
            pluginIntent.putExtra("rechargeAction", task.rechargeAction);
            pluginIntent.putExtra("thirdToken", task.thirdToken);
            pluginIntent.putExtra("thirdOpenId", task.thirdOpenId);
            DLPluginManager.getInstance(task.pluginUtils.mContext).startPluginActivity(task.pluginUtils.mContext, pluginIntent);
        }
    }

    LaunchLoginActivityRunnable(StartSdkRunnable task) {
        this.task = task;
    }
}
