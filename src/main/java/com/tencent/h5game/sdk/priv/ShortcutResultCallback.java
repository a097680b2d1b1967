/*
 * Receives the shortcut-creation result from the service client, casts it to JSONObject and passes
 * it to handleResult, whose body is empty, so nothing follows.
 */
package com.tencent.h5game.sdk.priv;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class ShortcutResultCallback implements ValueCallback {
    private final GamePlayerController controller;

    ShortcutResultCallback(GamePlayerController gamePlayerController) {
        this.controller = gamePlayerController;
    }

    public void handleResult(JSONObject jSONObject) {
    }

    @Override
    public void onReceiveValue(Object obj) {
        handleResult((JSONObject) obj);
    }
}
