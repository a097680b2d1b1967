package com.tencent.x5gamesdk.tbs.common.task;

/**
 * Work that a {@link RefreshTask} runs once each time it runs.
 */
interface TaskRunner {

    /**
     * Called once on each run of the RefreshTask.
     */
    void execute();
}
