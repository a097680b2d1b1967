/*
 * Background task that GamePlayerLoadingController posts to AsyncWorkThread; run makes
 * SplashTipsManager ensure its tips are loaded, away from the main thread.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import com.tencent.mtt.game.internal.gameplayer.splashtips.SplashTipsManager;

class TipsRefreshTask implements Runnable {

    final GamePlayerLoadingController loadingController;

    TipsRefreshTask(GamePlayerLoadingController controller) {
        this.loadingController = controller;
    }

    @Override
    public void run() {
        SplashTipsManager splashTipsManager = SplashTipsManager.getInstance();
        splashTipsManager.ensureLoaded();
    }
}
