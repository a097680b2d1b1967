/*
 * Runs on the thread from the four-argument startSDK() and keeps its login, recharge and
 * third-party values for LaunchLoginActivityRunnable. Depending on PluginUtils.loadedOK, it posts
 * either that launch or the failure toast to the PluginUtils handler.
 */
package com.ixlara.reader;

import android.os.Handler;

final class StartSdkRunnable implements java.lang.Runnable {
    final PluginUtils pluginUtils;
    final String loginAction;
    final String rechargeAction;
    final String thirdOpenId;
    final String thirdToken;

    public void run() {
        Handler handler;
        Runnable runnable;
        if (!PluginUtils.loadedOK) {
            handler = pluginUtils.mhandler;
            runnable = new LoginInitFailToastRunnable(this);
        } else {
            handler = pluginUtils.mhandler;
            runnable = new LaunchLoginActivityRunnable(this);
        }
        handler.post(runnable);
    }

    /**
     * The parameters arrive with token before open id, matching the order in startSDK(), and each
     * one is stored by name.
     */
    StartSdkRunnable(PluginUtils pluginUtils, String loginAction, String rechargeAction, String thirdToken, String thirdOpenId) {
        this.pluginUtils = pluginUtils;
        this.loginAction = loginAction;
        this.rechargeAction = rechargeAction;
        this.thirdToken = thirdToken;
        this.thirdOpenId = thirdOpenId;
    }
}
