package com.tencent.x5gamesdk.tbs.common.task;

import com.tencent.x5gamesdk.tbs.common.task2.RequestTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs request tasks on a small pool of worker threads and keeps the ones that are running
 * until they remove themselves.
 */
public class TaskManager {

    private static final TaskManager INSTANCE = new TaskManager();
    /**
     * Three threads, so at most three tasks run at once and the rest wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final List<RequestTask> running = new ArrayList<RequestTask>();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Starts the task; false for null or a task that is already running. */
    public boolean add(RequestTask task) {
        if (task == null) {
            return false;
        }
        synchronized (running) {
            // The same task is refused until it calls remove.
            if (running.contains(task)) {
                return false;
            }
            running.add(task);
        }
        // Submitted after the lock is released. The task stays listed until it removes itself.
        executor.execute(task);
        return true;
    }

    public void remove(RequestTask task) {
        synchronized (running) {
            running.remove(task);
        }
    }
}
