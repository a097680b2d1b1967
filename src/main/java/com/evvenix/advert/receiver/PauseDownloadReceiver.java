/*
 * Toggles a download from its notification: a running task given through setTask is paused, while
 * a paused, failed or invalid one is reused and started again.
 */
package com.evvenix.advert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

public class PauseDownloadReceiver extends BroadcastReceiver {
    public BaseDownloadTask task;
    public void setTask(BaseDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Status is read once, so the checks below all compare one snapshot, and a task paused
            // in the first branch is not restarted by the second.
            byte status = task.getStatus();
            if (status == FileDownloadStatus.progress) {
                task.pause();
            }
            if (status == FileDownloadStatus.paused) {
                task.reuse();
                task.start();
            }
            if (status == FileDownloadStatus.error || status == FileDownloadStatus.INVALID_STATUS) {
                task.reuse();
                task.start();
            }
        } catch (Exception e) {

        }
    }
}
