package com.ixlara.reader;

import android.widget.Toast;

final class InitFailToastRunnable implements java.lang.Runnable {
    final InitSdkRunnable task;

    public void run() {
        // Same failure text as the login path. 0 is Toast.LENGTH_SHORT.
        Toast.makeText(task.pluginUtils.mContext, "阅读SDK初始化失败", 0).show();
    }

    InitFailToastRunnable(InitSdkRunnable task) {
        this.task = task;
    }
}
