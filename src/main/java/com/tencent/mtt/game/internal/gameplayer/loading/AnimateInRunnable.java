/*
 * Runnable wrapper that lets LoadingView hand its fade-in animation to GamePlayerExecutor.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

class AnimateInRunnable implements Runnable {

    final LoadingView loadingView;

    AnimateInRunnable(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.animateIn();
    }
}
