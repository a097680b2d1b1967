/*
 * Kills the current process; doCloseGamePlayer posts it on the main looper 100 ms after finishing.
 */
package com.tencent.h5game.sdk.priv;

import android.os.Process;

class ProcessKillTask implements Runnable {
    private final GamePlayerController controller;

    ProcessKillTask(GamePlayerController gamePlayerController) {
        this.controller = gamePlayerController;
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
