/*
 * Runnable that calls prepare on the given PluginInstallTask when run, letting that step be
 * scheduled elsewhere.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

class InstallCheckRunnable implements Runnable {
    final PluginInstallTask task;

    InstallCheckRunnable(PluginInstallTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.prepare();
    }
}
