/*
 * InitSdkRunnable posts this when PluginUtils.loadedOK is false, and it shows a short toast saying
 * the reader SDK failed to initialize.
 */
package com.ixlara.reader;

import android.widget.Toast;

final class InitFailToastRunnable implements java.lang.Runnable {
    final InitSdkRunnable task;

    public void run() {
        // Same failure text as the login path.
        Toast.makeText(task.pluginUtils.mContext, "阅读SDK初始化失败", Toast.LENGTH_SHORT).show();
    }

    InitFailToastRunnable(InitSdkRunnable task) {
        this.task = task;
    }
}
