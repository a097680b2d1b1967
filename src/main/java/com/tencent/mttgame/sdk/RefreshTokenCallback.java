/*
 * Forwards a token-refresh result to the ValueCallback of the RefreshTokenTask that asked for it,
 * converted with composeJSON.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshTokenCallback implements ValueCallback<IGamePlayerService.RefreshTokenResult> {

    final RefreshTokenTask task;

    RefreshTokenCallback(RefreshTokenTask task) {
        this.task = task;
    }

    public void handleResult(IGamePlayerService.RefreshTokenResult result) {
        try {
            task.callback.onReceiveValue(result.composeJSON());
        } catch (JSONException e) {
            // If conversion throws JSONException the task's callback is still called, with an
            // empty JSONObject in place of the result.
            e.printStackTrace();
            task.callback.onReceiveValue(new JSONObject());
        }
    }

    @Override public void onReceiveValue(IGamePlayerService.RefreshTokenResult value) {
        handleResult(value);
    }
}
