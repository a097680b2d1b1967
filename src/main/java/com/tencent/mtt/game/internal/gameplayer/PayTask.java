/*
 * Runnable that sends a payment request through the player's cache helper, unlike the other
 * account tasks, which use the download helper; the reply passes through JsonCallback under "pay".
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class PayTask implements Runnable {
    final GameEngineProxy proxy;
    final JSONObject params;
    final ValueCallback callback;

    PayTask(GameEngineProxy proxy, JSONObject params, ValueCallback callback) {
        this.proxy = proxy;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        proxy.player.getCacheHelper().pay(this.params, new GameEngineProxy.JsonCallback(this.callback, "pay"));
    }
}
