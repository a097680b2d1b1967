package com.tencent.x5gamesdk.download.task;

import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;
import com.tencent.x5gamesdk.task.event.DownloadEvent;
import com.tencent.x5gamesdk.task.event.DownloadObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub of the download engine: tasks report their events here, and it hands them to every
 * registered observer; listeners hear of task updates and removals.
 */
public class DownloadCenter {

    /** Hears of tasks prepared, progressing, cancelled, updated, removed and deleted. */
    public interface DownloadCenterListener {
        void notifyTaskPrepareStart(DownloadTask task);

        void notifyTaskProgress(DownloadTask task, String url, long downloadSize, long totalSize);

        void notifyTaskCanceled(String url);

        void onTaskUpdate(String url, int state);

        void onTaskRemoved(DownloadTask task);

        void notifyTaskDeleted(DownloadTask task);
    }

    private static final DownloadCenter INSTANCE = new DownloadCenter();
    private final List<DownloadObserver> observers = new ArrayList<DownloadObserver>();
    private final List<DownloadCenterListener> listeners = new ArrayList<DownloadCenterListener>();

    /**
     * Events are handed on in the caller's thread, which for downloads is the task's worker.
     */
    private final DownloadObserver dispatcher = new DownloadObserver() {
        @Override
        public void onTaskCreated(DownloadEvent event) {
            for (DownloadObserver o : snapshot()) {
                o.onTaskCreated(event);
            }
        }

        @Override
        public void onTaskStarted(DownloadEvent event) {
            for (DownloadObserver o : snapshot()) {
                o.onTaskStarted(event);
            }
        }

        @Override
        public void onTaskProgress(DownloadEvent event) {
            for (DownloadObserver o : snapshot()) {
                o.onTaskProgress(event);
            }
        }

        @Override
        public void onTaskCompleted(DownloadEvent event) {
            for (DownloadObserver o : snapshot()) {
                o.onTaskCompleted(event);
            }
        }

        @Override
        public void onTaskFailed(DownloadEvent event) {
            for (DownloadObserver o : snapshot()) {
                o.onTaskFailed(event);
            }
        }
    };

    public static DownloadCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(DownloadObserver observer) {
        // A second registration is ignored, so an observer hears each event once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void addListener(DownloadCenterListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Copied under the lock and called without it, so an observer may register others or call back
     * in during an event.
     */
    private synchronized List<DownloadObserver> snapshot() {
        return new ArrayList<DownloadObserver>(observers);
    }

    private synchronized List<DownloadCenterListener> listenerSnapshot() {
        return new ArrayList<DownloadCenterListener>(listeners);
    }

    /** The observer that hands each event to all registered observers. */
    public DownloadObserver getObserver() {
        return dispatcher;
    }

    /** A task's download stopped (finished, failed or cancelled): listeners hear its new state. */
    public void onTaskFinished(DownloadTask task) {
        // Listeners are told on the task's worker thread.
        for (DownloadCenterListener l : listenerSnapshot()) {
            l.onTaskUpdate(task.getUrl(), task.getState());
        }
    }

    public void onTaskProgress(DownloadTask task) {
        for (DownloadCenterListener l : listenerSnapshot()) {
            l.notifyTaskProgress(task, task.getUrl(), task.getDownloadedSize(), task.getTotalSize());
        }
    }

    public void onTaskCanceled(DownloadTask task) {
        for (DownloadCenterListener l : listenerSnapshot()) {
            l.notifyTaskCanceled(task.getUrl());
        }
    }

    public void onTaskRemoved(DownloadTask task, boolean fileDeleted) {
        for (DownloadCenterListener l : listenerSnapshot()) {
            l.onTaskRemoved(task);
            // For a deleted task each listener hears the removal first, then the deletion.
            if (fileDeleted) {
                l.notifyTaskDeleted(task);
            }
        }
    }
}
