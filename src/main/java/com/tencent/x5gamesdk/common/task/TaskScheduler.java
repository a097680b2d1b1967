package com.tencent.x5gamesdk.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the sdk's network jobs on one background thread, in order.
 */
public class TaskScheduler {

    /** A background job: run() calls execute(). */
    public abstract static class Job implements Runnable {
        @Override
        public void run() {
            execute();
        }

        public abstract void execute();
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskScheduler() {
    }

    public static void post(Job job) {
        EXECUTOR.execute(job);
    }
}
