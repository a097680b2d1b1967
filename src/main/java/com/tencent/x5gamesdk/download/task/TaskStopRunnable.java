/*
 * Cancels a task through its manager and only then reports it to the download center as finished.
 */
package com.tencent.x5gamesdk.download.task;

class TaskStopRunnable implements Runnable {
    final DownloadTaskManager taskManager;
    final DownloadTask2 task;

    TaskStopRunnable(DownloadTaskManager taskManager, DownloadTask2 task) {
        this.taskManager = taskManager;
        this.task = task;
    }

    @Override
    public void run() {
        this.taskManager.cancelTask(this.task);
        DownloadCenter.getInstance().onTaskFinished(this.task);
    }
}
