/*
 * Forwards a login result to the ValueCallback of the LoginTask that started the login, converted
 * to JSON with composeJSON.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONException;
import org.json.JSONObject;

class LoginCallback implements ValueCallback<IGamePlayerService.LoginResult> {

    final LoginTask task;

    LoginCallback(LoginTask task) {
        this.task = task;
    }

    public void handleResult(IGamePlayerService.LoginResult result) {
        try {
            task.callback.onReceiveValue(result.composeJSON());
        } catch (JSONException e) {
            // A JSONException still produces a reply: the task's callback receives an empty
            // JSONObject.
            e.printStackTrace();
            task.callback.onReceiveValue(new JSONObject());
        }
    }

    @Override public void onReceiveValue(IGamePlayerService.LoginResult value) {
        handleResult(value);
    }
}
