/*
 * Runnable posted by GameEngineProxy that logs the user out through the player's download helper;
 * JsonCallback logs the reply under "logout" and forwards its JSON.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class LogoutTask implements Runnable {
    final GameEngineProxy proxy;
    final JSONObject params;
    final ValueCallback callback;

    LogoutTask(GameEngineProxy proxy, JSONObject params, ValueCallback callback) {
        this.proxy = proxy;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        proxy.player.getDownloadHelper().logout(params, new GameEngineProxy.JsonCallback(callback, "logout"));
    }
}
