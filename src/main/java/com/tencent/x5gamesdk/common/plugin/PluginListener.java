package com.tencent.x5gamesdk.common.plugin;

/**
 * Hears how preparing and loading a plug-in goes.
 */
public interface PluginListener {

    void onPluginStarted(String pluginName);

    void onPluginProgress(String pluginName, int progress);

    void onPluginStatusChanged(String pluginName, int previousStatus, int newStatus);

    void onPluginInfoUpdated(String pluginName, QBPluginItemInfo info, int actionTitle, int newStatus);

    void onPluginFinished(String pluginName, int actionTitle);

    void onPluginError(String pluginName, String msg);

    void onPluginMessage(String pluginName, String msg);

    void onPluginFailed(String pluginName, int actionTitle);
}
