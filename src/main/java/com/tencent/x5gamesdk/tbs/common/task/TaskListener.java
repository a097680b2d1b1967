package com.tencent.x5gamesdk.tbs.common.task;

/**
 * A listener of request tasks, as the task package names it: the same callbacks as
 * {@link com.tencent.x5gamesdk.tbs.common.task2.TaskListener}.
 */
public interface TaskListener extends com.tencent.x5gamesdk.tbs.common.task2.TaskListener {
}
