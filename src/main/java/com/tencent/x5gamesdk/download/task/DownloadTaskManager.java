package com.tencent.x5gamesdk.download.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;
import com.tencent.x5gamesdk.database.DownloadDatabase;
import com.tencent.x5gamesdk.task.event.DownloadEvent;

import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the segmented downloads ({@link DownloadTask2}): starts their {@link Downloader}s, saves
 * their progress every second ({@link FlushTimerTask}) and ends them on the main thread when the
 * downloaders are done.
 */
public class DownloadTaskManager {
    private static DownloadTaskManager instance;

    final Context context;
    final List<DownloadTask2.Holder> tasks = new CopyOnWriteArrayList<DownloadTask2.Holder>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Timer timer = new Timer("download_flush", true);

    DownloadTaskManager(Context context) {
        this.context = context.getApplicationContext();
        DownloadDatabase.init(this.context);
        timer.schedule(new FlushTimerTask(this), 1000, 1000);
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    /** Stores the task and starts it. */
    public void startTask(DownloadTask2 task) {
        DownloadDatabase.saveTask(task, false);
        tasks.add(new DownloadTask2.Holder(task));
        HttpFileWriter.getInstance().addTask(task);
        task.setFinished(false);
        task.state = DownloadTask.STATE_STARTED;
        DownloadCenter.getInstance().getObserver().onTaskStarted(task);
        pool.execute(new DownloaderRunTask(new Downloader(this, task, null)));
    }

    /** Stops the task on the main thread. */
    public void stopTask(DownloadTask2 task) {
        handler.post(new TaskStopRunnable(this, task));
    }

    /** Starts the downloaders of one task together, so that none is taken for the last too soon. */
    void start(List<Downloader> downloaders) {
        for (Downloader downloader : downloaders) {
            synchronized (downloader.task.downloaders) {
                downloader.task.downloaders.add(downloader);
            }
        }
        for (Downloader downloader : downloaders) {
            pool.execute(new DownloaderThreadTask(downloader));
        }
    }

    /**
     * When the task's last downloader is done, what still waits is written and the task completes,
     * or fails if a downloader or a write failed.
     */
    void onDownloaderFinished(Downloader downloader, boolean ok) {
        DownloadTask2 task = downloader.task;
        synchronized (task.downloaders) {
            task.downloaders.remove(downloader);
            if (!ok) {
                for (Downloader other : task.downloaders) {
                    other.cancel();
                }
                task.downloaders.clear();
            } else if (!task.downloaders.isEmpty()) {
                return;
            }
        }
        task.setFinished(true);
        task.hasPendingWrites();
        HttpFileWriter.getInstance().flush();
        if (ok && task.getErrorCode() == 0) {
            task.setState(DownloadTask.STATE_COMPLETED);
            onTaskCompleted(task);
        } else {
            task.setState(DownloadTask.STATE_FAILED);
            onTaskFailed(task);
        }
    }

    public void onTaskCompleted(DownloadEvent event) {
        handler.post(new TaskCompletedRunnable(this, event));
        DownloadCenter.getInstance().getObserver().onTaskCompleted(event);
    }

    public void onTaskFailed(DownloadEvent event) {
        handler.post(new DownloadTaskFailureNotifier(this, event));
        DownloadCenter.getInstance().getObserver().onTaskFailed(event);
    }

    /** Takes the task off the list; true when it completed with every segment fetched. */
    public boolean removeTask(DownloadTask2 task, boolean completed) {
        for (DownloadTask2.Holder holder : tasks) {
            if (holder.getTask() == task) {
                tasks.remove(holder);
            }
        }
        task.prepareForRemoval();
        if (!completed) {
            return false;
        }
        synchronized (task) {
            for (Segment segment : task.getSegments()) {
                if (segment.getEndPos() >= 0 && !segment.isReceived()) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Stops the task's downloaders; the task stays, cancelled, and its file is closed. */
    public void cancelTask(DownloadTask2 task) {
        removeTask(task, false);
        task.setFinished(true);
        task.cancel();
        HttpFileWriter.getInstance().flush();
    }
}
