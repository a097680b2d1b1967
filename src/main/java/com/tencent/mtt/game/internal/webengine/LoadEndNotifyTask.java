/*
 * Sends the ge_load_game_end message to the client's current runtime proxy when run.
 * notifyLoadFinished schedules it on a handler with a 500 ms delay, and PageLoadEndTask sends the
 * same message.
 */
package com.tencent.mtt.game.internal.webengine;

import org.json.JSONException;
import org.json.JSONObject;

class LoadEndNotifyTask implements Runnable {
    final GamePlayerWebViewClient client;

    LoadEndNotifyTask(GamePlayerWebViewClient client) {
        this.client = client;
    }

    public void run() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "ge_load_game_end");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        client.mRuntimeProxy.x5GamePlayer_send_msg(msg);
    }
}
