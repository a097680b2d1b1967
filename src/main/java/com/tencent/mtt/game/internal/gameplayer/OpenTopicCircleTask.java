/*
 * Runnable that opens the game's topic circle when a player is present. It then reports result 0
 * and "OK" without any outcome from the player.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.webkit.ValueCallback;


import org.json.JSONException;
import org.json.JSONObject;

class OpenTopicCircleTask implements Runnable {
    final GameEngineProxy proxy;
    final ValueCallback callback;

    OpenTopicCircleTask(GameEngineProxy proxy, ValueCallback callback) {
        this.proxy = proxy;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.proxy.player != null) {
            this.proxy.player.openGameTopicCircle();
        }

        JSONObject result = new JSONObject();
        try {
            result.put("result", 0);
            result.put("msg", "OK");
            // A null callback is skipped, and the result is still built. A JSON error while
            // building it means no reply is sent.
            if (this.callback != null) {
                this.callback.onReceiveValue(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
