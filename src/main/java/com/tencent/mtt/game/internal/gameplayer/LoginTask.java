/*
 * Runnable posted by GameEngineProxy that starts a login through the player's download helper,
 * using params that already hold the game's name, icon and run URL. The reply goes through
 * LoginCallback.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class LoginTask implements Runnable {
    final GameEngineProxy proxy;
    final JSONObject params;
    final ValueCallback callback;

    LoginTask(GameEngineProxy proxy, JSONObject params, ValueCallback callback) {
        this.proxy = proxy;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        ValueCallback cb = new LoginCallback(this, this.callback, "login");
        proxy.player.getDownloadHelper().login(this.params, cb);
    }
}
