package com.tencent.x5gamesdk.tbs.common.guid;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the guid package's file work on one background thread, in order.
 */
class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();
    /**
     * One thread, so tasks run one at a time in the order given. It is never shut down here.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    static TaskExecutor getInstance() {
        return INSTANCE;
    }

    void execute(Runnable task) {
        executor.execute(task);
    }
}
