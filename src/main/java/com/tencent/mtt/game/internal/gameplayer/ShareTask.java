/*
 * Runnable that shares through the player's share helper using params that carry from_where;
 * JsonCallback logs the reply under "share" and forwards its JSON.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class ShareTask implements Runnable {
    final GameEngineProxy proxy;
    final JSONObject params;
    final ValueCallback callback;

    ShareTask(GameEngineProxy proxy, JSONObject params, ValueCallback callback) {
        this.proxy = proxy;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        proxy.player.getShareHelper().share(this.params, new GameEngineProxy.JsonCallback(this.callback, "share"));
    }
}
