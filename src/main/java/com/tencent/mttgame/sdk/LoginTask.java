/*
 * Runs one login with the caller's JSON params, replying null at once when the SDK has no game
 * player service, otherwise later through a LoginCallback.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.internal.gameplayer.login.LoginProxy;

import org.json.JSONObject;

class LoginTask implements Runnable {

    final X5GameSDK sdk;
    final ValueCallback callback;
    final JSONObject params;

    LoginTask(X5GameSDK sdk, ValueCallback callback, JSONObject params) {
        this.sdk = sdk;
        this.callback = callback;
        this.params = params;
    }

    @Override public void run() {
        if (sdk.gamePlayerService == null) {
            callback.onReceiveValue(null);
            return;
        }

        // The LoginProxy is created once and stored on the SDK, so later login and token-refresh
        // tasks reuse it.
        if (sdk.loginService == null) {
            sdk.loginService = new LoginProxy(sdk.gamePlayerService);
        }

        sdk.loginService.login(params, new LoginCallback(this));
    }
}
