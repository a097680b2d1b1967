/*
 * Runnable posted by GameEngineProxy that asks the player's download helper for the available
 * login types; the reply passes through JsonCallback, which logs it and forwards JSON to the
 * engine.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class GetAvailableLoginTypeTask implements Runnable {
    final GameEngineProxy proxy;
    final JSONObject params;
    final ValueCallback callback;

    GetAvailableLoginTypeTask(GameEngineProxy proxy, JSONObject params, ValueCallback callback) {
        this.proxy = proxy;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        proxy.player.getDownloadHelper().getAvailableLoginType(this.params, new GameEngineProxy.JsonCallback(this.callback, "getAvailableLoginType"));
    }
}
