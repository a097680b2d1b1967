/*
 * Adapts the available-login-type result into JSON for the caller's ValueCallback using
 * composeJSON, and falls back to an empty JSONObject when conversion fails.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONException;
import org.json.JSONObject;

class AvailableLoginTypeCallback implements ValueCallback<IGamePlayerService.AvailableLoginTypeResult> {

    final X5GameSDK sdk;
    final ValueCallback callback;

    AvailableLoginTypeCallback(X5GameSDK sdk, ValueCallback callback) {
        this.sdk = sdk;
        this.callback = callback;
    }

    public void handleResult(IGamePlayerService.AvailableLoginTypeResult result) {
        try {
            callback.onReceiveValue(result.composeJSON());
        } catch (JSONException e) {
            // On JSONException the caller still gets a reply, an empty JSONObject, instead of
            // never being called.
            e.printStackTrace();
            callback.onReceiveValue(new JSONObject());
        }
    }

    @Override public void onReceiveValue(IGamePlayerService.AvailableLoginTypeResult value) {
        handleResult(value);
    }
}
