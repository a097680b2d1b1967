/*
 * Performs a payment on the UI thread, creating the SDK's shared GamePlayerPayProxy on first use.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.internal.gameplayer.pay.GamePlayerPayProxy;

import org.json.JSONObject;

class PayRunnable implements Runnable {
    final X5GameSDK sdk;
    final JSONObject params;
    final ValueCallback callback;

    PayRunnable(X5GameSDK sdk, ValueCallback callback, JSONObject params) {
      this.sdk = sdk;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
      // Before startGame has created the service, the callback receives null and no payment is
      // attempted.
      if (sdk.gamePlayerService == null) {
          callback.onReceiveValue(null);
          return;
      }
      if (sdk.payService == null) {
          sdk.payService = new GamePlayerPayProxy(sdk.gamePlayerService);
      }
      sdk.payService.pay(params, new PayResultCallback(this));
    }
  }
