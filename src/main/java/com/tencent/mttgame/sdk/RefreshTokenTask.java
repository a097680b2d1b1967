/*
 * Runs one token refresh with the caller's JSON params, replying null at once when the SDK has no
 * game player service, otherwise later through a RefreshTokenCallback.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.internal.gameplayer.login.LoginProxy;

import org.json.JSONObject;

class RefreshTokenTask implements Runnable {

    final X5GameSDK sdk;
    final ValueCallback callback;
    final JSONObject params;

    RefreshTokenTask(X5GameSDK sdk, ValueCallback callback, JSONObject params) {
        this.sdk = sdk;
        this.callback = callback;
        this.params = params;
    }

    @Override public void run() {
        if (sdk.gamePlayerService == null) {
            callback.onReceiveValue(null);
            return;
        }

        // Shares the lazily created LoginProxy with LoginTask; whichever task runs first creates
        // it.
        if (sdk.loginService == null) {
            sdk.loginService = new LoginProxy(sdk.gamePlayerService);
        }

        sdk.loginService.refreshToken(params, new RefreshTokenCallback(this));
    }
}
