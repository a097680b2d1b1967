/*
 * Posted from onSizeChanged after the new width and height are stored; it repeats the reset,
 * rescale and reposition sequence, where the reset must come before the rescale.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

class SizeChangeRunnable implements Runnable {

    final LoadingView loadingView;

    SizeChangeRunnable(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.resetLayoutDefaults();
        loadingView.computeLayoutSizes();
        loadingView.layoutViews();
        loadingView.layoutLoadingText();
        loadingView.layoutErrorLayout();
    }
}
