/*
 * Sends ge_load_game_end to the runtime proxy of the client that owns the progress task. The
 * progress thread posts it to the main-looper handler once mIsPageLoading has been cleared.
 */
package com.tencent.mtt.game.internal.webengine;

import org.json.JSONException;
import org.json.JSONObject;

class PageLoadEndTask implements Runnable {
    final GamePlayerWebViewClient.PageLoadProgressTask pageLoadTask;

    PageLoadEndTask(GamePlayerWebViewClient.PageLoadProgressTask pageLoadTask) {
        this.pageLoadTask = pageLoadTask;
    }

    @Override
    public void run() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "ge_load_game_end");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pageLoadTask.owner.mRuntimeProxy.x5GamePlayer_send_msg(msg);
    }
}
