package com.evvenix.dowaload.multiplex;

import com.evvenix.component.controler.IFileDownloadListener;
import com.evvenix.component.data.VideoDownloadInfo;
import com.evvenix.dowaload.multiplex.download.DownloadTask;
import com.evvenix.dowaload.multiplex.task.TaskObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The video download manager: one DownloadTask a video id, run on a small pool of threads.
 * downloadTaskToNext moves a task on: a queued or running task (status 0, 1, 2) is paused,
 * a paused or failed one (4..7) starts again; a completed one stays as it is.
 */
public class FileDownload {
    /**
     * The pool size: at most two tasks download at once, the rest wait in the executor's queue.
     */
    private static final int MAX_RUNNING_TASKS = 2;

    private static FileDownload sInstance;

    /**
     * Keyed by video id in insertion order; a new task for the same id replaces the entry without
     * stopping the old task.
     */
    private final Map<String, DownloadTask> mTasks = new LinkedHashMap<String, DownloadTask>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_RUNNING_TASKS);
    /**
     * Starts at 1 and only grows, under the manager's lock; deleteDownloadTaskBatch selects tasks
     * by these ids.
     */
    private int mNextTaskId = 1;

    public static synchronized FileDownload getDownloadManager() {
        if (sInstance == null) {
            sInstance = new FileDownload();
        }
        return sInstance;
    }

    /** Files a task under its video id again, e.g. after its address changed. */
    public synchronized void updateTask(DownloadTask task) {
        // An existing request is pointed at the task's current address before the task is filed
        // again.
        if (task.mMttRequest != null) {
            task.mMttRequest.setUrl(task.getTaskUrl());
        }
        mTasks.put(task.getVideoId(), task);
    }

    private synchronized DownloadTask get(String videoId) {
        return mTasks.get(videoId);
    }

    private synchronized DownloadTask remove(String videoId) {
        return mTasks.remove(videoId);
    }

    private synchronized List<DownloadTask> all() {
        // A copy, so callers can loop without the lock while tasks are removed.
        return new ArrayList<DownloadTask>(mTasks.values());
    }

    private void execute(DownloadTask task) {
        // Fired before queueing, so it comes ahead of anything the task reports while running.
        task.fireTaskCreatedEvent();
        mExecutor.execute(task);
    }

    /** Creates the task of a video and queues it; its files go to folder. */
    public static DownloadTask startDownloadFile(String url, String folder, String videoId, long totalSize, int flag,
                                                 Map<String, String> header, VideoDownloadInfo info, TaskObserver observer) {
        FileDownload manager = getDownloadManager();
        DownloadTask task = new DownloadTask(url, videoId, folder, totalSize, null, flag, header, info);
        // Same lock as the synchronized methods, which lock on the manager itself.
        synchronized (manager) {
            task.mTaskId = manager.mNextTaskId++;
            manager.mTasks.put(videoId, task);
        }
        // Added before execute, so the observer hears the created event.
        task.addObserver(observer);
        manager.execute(task);
        return task;
    }

    public static DownloadTask getDownloadTask(String videoId) {
        return getDownloadManager().get(videoId);
    }

    public static void addTaskObsever(String videoId, TaskObserver observer) {
        DownloadTask task = getDownloadTask(videoId);
        if (task != null) {
            task.addObserver(observer);
        }
    }

    public static void downloadTaskToNext(DownloadTask task, TaskObserver observer) {
        if (task == null) {
            return;
        }
        task.addObserver(observer);
        switch (task.getStatus()) {
            case 0:
            case 1:
            case 2:
                task.cancel();
                break;
            case 3:
                break;
            default:
                // A restart queues the same task object on the pool again.
                getDownloadManager().execute(task);
                break;
        }
    }

    public static void startAllDownloadTask() {
        for (DownloadTask task : getDownloadManager().all()) {
            byte status = task.getStatus();
            // Completed (3) and queued or running tasks are skipped.
            if (status >= 4) {
                getDownloadManager().execute(task);
            }
        }
    }

    public static void pauseAllDownloadTask() {
        for (DownloadTask task : getDownloadManager().all()) {
            byte status = task.getStatus();
            if (status == 0 || status == 1 || status == 2) {
                task.cancel();
            }
        }
    }

    /** Stops the task of a video and forgets it; the downloaded data stays. */
    public static void deleteDownloadTask(String videoId) {
        // Removed from the map first, so no other call finds the task while it is stopped.
        DownloadTask task = getDownloadManager().remove(videoId);
        if (task != null) {
            task.cancel();
            task.closeSavedFile();
            task.deleteCfgFile();
        }
    }

    public static void deleteDownloadTaskBatch(List<Integer> taskIds, boolean deleteFile, IFileDownloadListener listener) {
        for (DownloadTask task : getDownloadManager().all()) {
            // Tasks are chosen by task id but deleted by video id.
            if (!taskIds.contains(task.getTaskId())) {
                continue;
            }
            deleteDownloadTask(task.getVideoId());
            if (deleteFile) {
                // The folder goes only after the task is stopped and forgotten.
                deleteFolder(new File(task.getFileFolderPath()));
            }
            if (listener != null) {
                // Called once for each deleted task, with its video id.
                listener.onDownloadApkCancel(task.getVideoId());
            }
        }
    }

    /** Deletes the folder that holds a video's downloaded files. */
    public static void deleteDownloadedFile(VideoDownloadInfo info) {
        // A null or empty path deletes nothing.
        if (info != null && info.getPath() != null && info.getPath().length() > 0) {
            deleteFolder(new File(info.getPath()));
        }
    }

    private static void deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolder(child);
            }
        }
        // Children go first because File.delete removes only empty folders; a failed delete is
        // ignored.
        file.delete();
    }
}
