/*
 * Close-button listener for an ad float view. Each click posts GAME_AD_DATA_RESPONSE_ARRIVED to
 * the player view's UI handler, with the callback's request id as arg1 and the float view as obj.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.view.View;
import com.tencent.mtt.game.internal.gameplayer.ad.GameAdFloatView;

class AdRetryClickListener implements android.view.View.OnClickListener {
    final GameAdFloatView adView;
    final AdDataCallback callback;

    AdRetryClickListener(AdDataCallback callback, GameAdFloatView floatView) {
        this.callback=callback;
        this.adView=floatView;
    }

    @Override
    public void onClick(View view) {
        callback.playerView.uiHandler.obtainMessage(X5GamePlayerView.GAME_AD_DATA_RESPONSE_ARRIVED, callback.requestId, 0, this.adView).sendToTarget();
    }
}
