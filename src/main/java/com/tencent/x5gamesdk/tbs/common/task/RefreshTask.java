/*
 * Runnable that forwards each run() call to execute() on its TaskRunner.
 */
package com.tencent.x5gamesdk.tbs.common.task;

class RefreshTask implements Runnable {

    final TaskRunner target;

    RefreshTask(TaskRunner target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.execute();
    }
}
