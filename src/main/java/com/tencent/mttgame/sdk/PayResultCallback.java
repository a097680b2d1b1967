/*
 * Turns a pay result from the player service into JSON for the caller's callback, which is held by
 * the owning PayRunnable.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONException;
import org.json.JSONObject;

class PayResultCallback
    implements ValueCallback<IGamePlayerService.PayResult> {
    final PayRunnable owner;

    PayResultCallback(PayRunnable payRunnable) {
      owner = payRunnable;
    }

    public void onPayResult(IGamePlayerService.PayResult payResult) {
        try {
            JSONObject json = payResult.composeJSON();
            owner.callback.onReceiveValue(json);
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject result = new JSONObject();
            owner.callback.onReceiveValue(result);
        }
    }

    @Override
    public void onReceiveValue(IGamePlayerService.PayResult payResult) {
        onPayResult(payResult);
    }
  }
