/*
 * Maps the payment step's JSON result onto the recharge callback. Result 0 finishes, -1 cancels,
 * and any other value, including a missing one read as -2, fails with code 31 and the raw JSON; a
 * null result fails with code 32.
 */
package com.tencent.mtt.game.internal.pay;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class PayResultCallback implements ValueCallback {
    final PayAuthCallback owner;

    PayResultCallback(PayAuthCallback authCallback) {
        owner = authCallback;
    }

    public void handleResult(JSONObject payResult) {
        if (payResult != null) {
            final int result = payResult.optInt("result", -2);
            if (result == 0) {
                owner.callback.onMidasFinished(owner.activity);
            } else if (result == -1) {
                owner.callback.onCancel(owner.activity);
            } else {
                owner.callback.onFailed(owner.activity, 31, result, payResult.toString());
            }
        } else {
            owner.callback.onFailed(owner.activity, 32, 0, "");
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        // The value must be a JSONObject or null; anything else throws ClassCastException here.
        handleResult((JSONObject) value);
    }
}
