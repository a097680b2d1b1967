/*
 * Runnable posted by GameEngineProxy that asks the player's download helper for user info; the
 * reply passes through JsonCallback, which logs it and forwards JSON to the engine.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class GetUserInfoTask implements Runnable {
    final GameEngineProxy proxy;
    final JSONObject params;
    final ValueCallback callback;

    GetUserInfoTask(GameEngineProxy proxy, JSONObject params, ValueCallback callback) {
        this.proxy = proxy;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        proxy.player.getDownloadHelper().getUserInfo(this.params, new GameEngineProxy.JsonCallback(this.callback, "getUserInfo"));
    }
}
