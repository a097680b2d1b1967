/*
 * Restarts the drawable's animators through startAnimators directly, skipping start()'s
 * already-started check; posted after each cycle ends.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

class LoadingRestartRunnable implements Runnable {

    final LoadingBallDrawable owner;

    LoadingRestartRunnable(LoadingBallDrawable loadingBallDrawable) {
        this.owner = loadingBallDrawable;
    }

    @Override
    public void run() {
        owner.startAnimators();
    }
}
