/*
 * Performs a logout on the UI thread, creating the SDK's shared LoginProxy on first use.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.internal.gameplayer.login.LoginProxy;

import org.json.JSONObject;

class LogoutRunnable implements Runnable {
    final X5GameSDK sdk;
    final JSONObject params;
    final ValueCallback callback;

    LogoutRunnable(X5GameSDK sdk, ValueCallback callback, JSONObject params) {
      this.sdk = sdk;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
      // Before startGame has created the service, the callback receives null and no logout is
      // attempted.
      if (sdk.gamePlayerService == null) {
          callback.onReceiveValue(null);
          return;
      }
      if (sdk.loginService == null) {
          sdk.loginService = new LoginProxy(sdk.gamePlayerService);
      }
      sdk.loginService.logout(params, new LogoutResultCallback(this));
    }
  }
