/*
 * Runs on the player view's UI handler to display an ad: it loads the ad's url into the float view
 * and then fires the view's show statistic, in that order.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import com.tencent.mtt.game.base.model.AdResult;
import com.tencent.mtt.game.internal.gameplayer.ad.GameAdFloatView;

class AdShowRunnable implements Runnable {

    final AdRefreshCallback callback;
    final GameAdFloatView view;
    final AdResult ad;

    AdShowRunnable(AdRefreshCallback callback, GameAdFloatView view, AdResult ad) {
        this.callback = callback;
        this.view = view;
        this.ad = ad;
    }

    @Override
    public void run() {
        view.loadUrl(ad.url);
        view.sendShowStat();
    }
}
