package com.tencent.x5gamesdk.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the sdk's small background jobs, in order, on one worker thread.
 */
public class TaskRunner {

    /** A background job: run() calls doJob(), which a job overrides (or it overrides run()). */
    public abstract static class Job implements Runnable {
        @Override
        public void run() {
            doJob();
        }

        public void doJob() {
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskRunner() {
    }

    public static void post(Job job) {
        EXECUTOR.execute(job);
    }
}
