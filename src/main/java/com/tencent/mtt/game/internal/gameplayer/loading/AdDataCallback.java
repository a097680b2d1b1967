/*
 * Receives the result of an asynchronous ad request. On success it builds a float view through
 * GameAdManager, stores it in the player view's floatViews under the request id, and attaches a
 * close listener and an ad click listener. It then tells the UI handler that ad data arrived. The
 * same request id travels into both listeners, so their later messages name the same request.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.webkit.ValueCallback;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.model.AdResult;
import com.tencent.mtt.game.internal.gameplayer.ad.GameAdFloatView;
import com.tencent.mtt.game.internal.gameplayer.ad.GameAdManager;

class AdDataCallback implements ValueCallback {
    final X5GamePlayerView playerView;
    final int requestId;

    AdDataCallback(X5GamePlayerView playerView, int requestId) {
        this.playerView = playerView;
        this.requestId = requestId;
    }

    public void handleAdData(AdResult adData) {
        LogFacade.logEvent("QBGamePlayerView","requestAdData onReceiveValue:"+adData);
        // A null result or any nonzero code is dropped silently: no view is created, nothing is
        // stored and nothing is posted.
        if(adData != null && adData.code == 0) {
            GameAdFloatView floatView = GameAdManager.getInstance().createAdView(this.playerView.context, this.requestId, adData.adId, adData.url, adData.title, adData.width, adData.height);
            this.playerView.floatViews.put(requestId, floatView);
            floatView.setCloseClickListener(new AdRetryClickListener(this,floatView));
            floatView.setAdClickListener(new AdClickListener2(this,adData, floatView));
            // Posted only after both listeners are set. arg1 is the request id and no obj is
            // attached, unlike the messages the two click listeners send.
            this.playerView.uiHandler.obtainMessage(X5GamePlayerView.GAME_AD_DATA_REQUEST, requestId, 0).sendToTarget();
        }

    }

    @Override
    public void onReceiveValue(Object value) {
        // The value must be an AdResult or null; anything else fails the cast.
        this.handleAdData((AdResult)value);
    }
}
