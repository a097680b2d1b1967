package com.ixlara.reader;

import android.text.TextUtils;

import com.ixlara.reader.loader.internal.DLIntent;
import com.ixlara.reader.loader.internal.DLPluginManager;
import com.ixlara.reader.loader.internal.DLPluginPackage;

final class LaunchLoginActivityRunnable implements java.lang.Runnable {
    final StartSdkRunnable task;

    public void run() {
        DLPluginPackage dlpluginpackage = DLPluginManager.getInstance(task.pluginUtils.mContext).getPackage(PluginUtils.PACKAGENAME);
        // Nothing starts if no package is registered under PACKAGENAME.
        if (dlpluginpackage != null) {
            String s = dlpluginpackage.defaultActivity;
            // A non-empty defaultActivity always wins. Only when it is empty does loginAction
            // choose the fallback: MainActivity without one, ThiredLoginActivity with one.
            if (TextUtils.isEmpty(task.loginAction)) {
                if (TextUtils.isEmpty(s)) {
                    s = (new StringBuilder()).append(PluginUtils.PACKAGENAME).append(".MainActivity").toString();
                }
            } else if (TextUtils.isEmpty(s)) {
                s = (new StringBuilder()).append(PluginUtils.PACKAGENAME).append(".ThiredLoginActivity").toString();
            }
            DLIntent dlintent = new DLIntent(PluginUtils.PACKAGENAME, s);
            // All four extras are set even when empty or null.
            dlintent.putExtra("loginAction", task.loginAction);
            dlintent.putExtra("rechargeAction", task.rechargeAction);
            dlintent.putExtra("thirdToken", task.thirdToken);
            dlintent.putExtra("thirdOpenId", task.thirdOpenId);
            DLPluginManager.getInstance(task.pluginUtils.mContext).startPluginActivity(task.pluginUtils.mContext, dlintent);
        }
    }

    LaunchLoginActivityRunnable(StartSdkRunnable task) {
        this.task = task;
    }
}
