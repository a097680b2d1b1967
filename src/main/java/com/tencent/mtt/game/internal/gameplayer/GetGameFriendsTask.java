/*
 * Runnable posted by GameEngineProxy that asks the player's download helper for the game's
 * friends; JsonCallback logs the reply under "get_game_friends" and forwards its JSON.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class GetGameFriendsTask implements Runnable {
    final GameEngineProxy proxy;
    final JSONObject params;
    final ValueCallback callback;

    GetGameFriendsTask(GameEngineProxy proxy, JSONObject params, ValueCallback callback) {
        this.proxy = proxy;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        proxy.player.getDownloadHelper().getGameFriends(this.params, new GameEngineProxy.JsonCallback(this.callback, "get_game_friends"));
    }
}
