/*
 * Runnable that calls install on the given PluginInstallTask when run, letting that step be
 * scheduled elsewhere.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

class InstallStepRunnable implements Runnable {
    final PluginInstallTask task;

    InstallStepRunnable(PluginInstallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.install();
    }
}
