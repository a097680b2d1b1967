/*
 * Runnable that starts the loading view's ball drawable animation, and does nothing while that
 * drawable is null.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

class AnimationStarter implements Runnable {
    final LoadingView2 loadingView;
    AnimationStarter(LoadingView2 loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        if(this.loadingView.loadingDrawable != null) {
            this.loadingView.loadingDrawable.start();
        }

    }
}
