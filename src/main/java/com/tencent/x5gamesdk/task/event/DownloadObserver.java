package com.tencent.x5gamesdk.task.event;

/**
 * Hears the life of download tasks: created, started, progress, completed, failed.
 */
public interface DownloadObserver {

    void onTaskCreated(DownloadEvent event);

    void onTaskStarted(DownloadEvent event);

    void onTaskProgress(DownloadEvent event);

    void onTaskCompleted(DownloadEvent event);

    void onTaskFailed(DownloadEvent event);
}
