/*
 * Handles a click on an ad float view. It logs the click, opens the ad's click action through the
 * game config, and then posts a message to the owning player view's UI handler with the callback's
 * slot index as arg1.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.view.View;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.model.AdResult;

class AdClickListener implements View.OnClickListener {

    final AdRefreshCallback callback;
    final AdResult ad;

    AdClickListener(AdRefreshCallback callback, AdResult ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {

        LogFacade.logEvent("QBGamePlayerView", "Ad onClick");

        GameFacade.getInstance().getConfig().openAdUrl(ad.clickAction);

        // Slot index 1 gets GAME_AD_REFRESH and every other index gets
        // GAME_AD_DATA_RESPONSE_ARRIVED; arg2 is 0 in both cases.
        if (callback.index == 1) {
            callback.owner.uiHandler.obtainMessage(
                    X5GamePlayerView.GAME_AD_REFRESH, callback.index, 0)
                    .sendToTarget();
        } else {
            callback.owner.uiHandler.obtainMessage(
                    X5GamePlayerView.GAME_AD_DATA_RESPONSE_ARRIVED, callback.index, 0)
                    .sendToTarget();
        }

    }

}
