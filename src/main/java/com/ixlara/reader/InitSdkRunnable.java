/*
 * Runs on the thread started by the no-argument startSDK(). Depending on loadedOK, it posts either
 * the failure toast or the main-activity launch to the PluginUtils handler.
 */
package com.ixlara.reader;

final class InitSdkRunnable implements java.lang.Runnable {
    final PluginUtils pluginUtils;

    public void run() {
        if (!PluginUtils.loadedOK) {
            pluginUtils.mhandler.post(new InitFailToastRunnable(this));
        } else {
            pluginUtils.mhandler.post(new LaunchMainActivityRunnable(this));
        }
    }

    InitSdkRunnable(PluginUtils pluginUtils) {
        this.pluginUtils = pluginUtils;
    }
}
