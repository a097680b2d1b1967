/*
 * StartSdkRunnable posts this in place of the login launch when PluginUtils.loadedOK is false, and
 * it shows a short toast saying the reader SDK failed to initialize.
 */
package com.ixlara.reader;

import android.widget.Toast;

final class LoginInitFailToastRunnable implements java.lang.Runnable {
    final StartSdkRunnable task;

    public void run() {
        // This runs on mhandler's thread.
        Toast.makeText(task.pluginUtils.mContext, "阅读SDK初始化失败", Toast.LENGTH_SHORT).show();
    }

    LoginInitFailToastRunnable(StartSdkRunnable task) {
        this.task = task;
    }
}
