/*
 * Receives the ad fetch result for one float-view slot of the player view. On success (non-null
 * and code 0) it gives the slot's GameAdFloatView the stat URL and a click listener. It then posts
 * a runnable that shows the ad and schedules a GAME_AD_REFRESH message for the same index 60
 * seconds later. A null or failed result does nothing, so no further refresh is scheduled from
 * here.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.os.Message;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.model.AdResult;
import com.tencent.mtt.game.internal.gameplayer.ad.GameAdFloatView;

/**
 * 广告刷新结果
 */
class AdRefreshCallback implements ValueCallback<AdResult> {

    final X5GamePlayerView owner;

    final int index;

    AdRefreshCallback(X5GamePlayerView owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onReceiveValue(AdResult value) {
        handleAdResult(value);
    }

    public void handleAdResult(final AdResult ad) {
        LogFacade.logEvent("QBGamePlayerView",
                "doRefreshAd onReceiveValue:" + ad);
        if (ad != null && ad.code == 0) {
            GameAdFloatView view = (GameAdFloatView) owner.floatViews
                    .get(index);
            // If no view is registered under this index, return before scheduling anything, so
            // this slot gets no refresh from this result.
            if (view == null) {
                return;
            }

            view.setStatUrl(ad.statUrl);
            view.setAdClickListener(new AdClickListener(this, ad));
            //展示广告
            owner.uiHandler.post(new AdShowRunnable(this, view, ad));

            Message adRefreshMessage = owner.uiHandler.obtainMessage(
                    X5GamePlayerView.GAME_AD_REFRESH, index, 0);
            // 60000 ms is one minute; arg1 carries the index, so the refresh targets the same
            // slot.
            owner.uiHandler.sendMessageDelayed(adRefreshMessage,
                    60000L);
        }
    }
}
