package com.tencent.x5gamesdk.common.plugin;

/**
 * Hears how preparing and loading a plug-in goes. The plug-in manager's handlers report the
 * stages of preparing (start, download, finish) through the default methods, which hand them on
 * to the plain callbacks.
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

    default void onPrepareStart(String pluginName, int code) {
        onPluginStarted(pluginName);
    }

    /** Preparing starts again for an update. */
    default void onPrepareUpdate(String pluginName, int code) {
        onPluginStarted(pluginName);
    }

    default void onDownloadStart(String pluginName, int progress) {
        onPluginProgress(pluginName, progress);
    }

    default void onDownloadProgress(String pluginName, int downloaded, int total) {
        // The product is taken in long so large byte counts do not overflow. For example 50 of 200
        // gives 25. A total of 0 or less gives 0.
        onPluginProgress(pluginName, total > 0 ? (int) (downloaded * 100L / total) : 0);
    }

    default void onDownloadSuccess(String pluginName, String downloadDir) {
        // Success always reports 100, whatever progress came before. The download dir is not
        // passed on.
        onPluginProgress(pluginName, 100);
    }

    /** Error code 0: the plug-in is ready, with its info; any other code: it failed. */
    default void onPrepareFinished(String pluginName, QBPluginItemInfo info, int status, int errorCode) {
        // status is handed on as actionTitle, and errorCode as newStatus.
        onPluginInfoUpdated(pluginName, info, status, errorCode);
    }
}
