/*
 * Finishes a completed download event on a background runnable. It removes the task from the
 * manager, and the boolean that returns picks the outcome. If it is false, the task is marked
 * state 11, finished, and recorded as a failure. Otherwise the completion time is stored, the
 * database row is updated, and the media scanner is asked to index the saved file.
 */
package com.tencent.x5gamesdk.download.task;

import android.content.Intent;
import android.net.Uri;

import com.tencent.x5gamesdk.task.event.DownloadEvent;
import com.tencent.x5gamesdk.database.DownloadDatabase;
import com.tencent.x5gamesdk.common.utils.LogUtils;

class TaskCompletedRunnable implements Runnable {
    final DownloadTaskManager taskManager;
    final DownloadEvent event;

    TaskCompletedRunnable(DownloadTaskManager taskManager, DownloadEvent event) {
        this.taskManager = taskManager;
        this.event = event;
    }

    @Override
    public void run() {
        LogUtils.debug("DownloadTaskManager", "onTaskCompleted()");

        // The event must be a DownloadTask2, or this cast throws ClassCastException.
        DownloadTask2 task = (DownloadTask2)this.event;
        boolean needRetry = taskManager.removeTask(task, true);
        if(!needRetry) {
            task.setState((byte)11);
            task.setFinished(true);
            DownloadDatabase.recordFailure(task);
            LogUtils.debug("DownloadTaskManager", "boolean bNeedRetry = mTaskManager.taskCompleted(dt, true);=" + needRetry);
            return;
        }
        task.setCompleteTime(System.currentTimeMillis(), false);
        DownloadDatabase.updateTask(task, true);
        // Ask the media scanner to index the downloaded file
        Uri  uri = Uri.parse("file://" + task.getSavePath() + "/" + task.getFileName());
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
        this.taskManager.context.getApplicationContext().sendBroadcast(intent);
    }
}
