/*
 * Runs LoadingView's full relayout in a fixed order: defaults are restored before
 * computeLayoutSizes scales them in place, and the positioning calls then read the fresh pixel
 * values.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

class LayoutRefreshRunnable implements Runnable {

    final LoadingView loadingView;

    LayoutRefreshRunnable(LoadingView loadingView) {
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
