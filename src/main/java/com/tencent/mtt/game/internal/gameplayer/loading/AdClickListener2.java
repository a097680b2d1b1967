/*
 * Handles a tap on an ad float view. It opens the ad's URL through the game config, then posts a
 * message to the player view's UI handler, and the message type depends on the callback's request
 * id.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.os.Message;
import android.view.View;
import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.model.AdResult;
import com.tencent.mtt.game.internal.gameplayer.ad.GameAdFloatView;

class AdClickListener2 implements android.view.View.OnClickListener {
    final GameAdFloatView adView;
    final AdResult adData;
    final AdDataCallback callback;
    AdClickListener2(AdDataCallback callback,AdResult data, GameAdFloatView floatView) {
        this.callback=callback;
        this.adData=data;
        this.adView=floatView;
    }

    @Override
    public void onClick(View view) {
        LogFacade.logEvent("QBGamePlayerView","Ad onClick");
        GameFacade.getInstance().getConfig().openAdUrl(adData.url);
        Message msg;
        // Request id 1 posts GAME_AD_REFRESH with no view attached. Any other id posts
        // GAME_AD_DATA_RESPONSE_ARRIVED, with the request id as arg1 and this listener's float
        // view as obj.
        if(callback.requestId == 1) {
            msg = callback.playerView.uiHandler.obtainMessage(X5GamePlayerView.GAME_AD_REFRESH, callback.requestId, 0);
        } else {
            msg = callback.playerView.uiHandler.obtainMessage(X5GamePlayerView.GAME_AD_DATA_RESPONSE_ARRIVED, callback.requestId, 0, this.adView);
        }

        msg.sendToTarget();
    }
}
