/*
 * Runnable that asks the game player for its engine info through a misc-method call. When a
 * JSONObject comes back, it forwards that object to the view callback as event 0. It does nothing
 * if either the player or the callback is null.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import org.json.JSONObject;

class EngineInfoTask implements  Runnable {
    final X5GamePlayerView playerView;
    EngineInfoTask(X5GamePlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void run() {
        if( this.playerView.gamePlayer != null && this.playerView.viewCallback != null) {
            Object engineInfo = this.playerView.gamePlayer.invokeMiscMethod("x5gameframework_getEngineInfo",
                    null);
            if(engineInfo != null && engineInfo instanceof JSONObject) {
                this.playerView.viewCallback.handleEvent(0, engineInfo);
            }
        }
    }
}
