/*
 * Receives the token lookup result and continues the recharge by passing the token to the owner's
 * sendRequestWithToken; a null result ends with failure code 21 instead.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;

import org.json.JSONObject;

class PayTokenCallback implements ValueCallback {
    final RechargeRequestManager owner;

    final RechargeRequestManager.RechargeCallback callback;

    final Activity activity;

    PayTokenCallback(RechargeRequestManager manager, RechargeRequestManager.RechargeCallback rechargeCallback, Activity hostActivity) {
        owner = manager;
        callback = rechargeCallback;
        activity = hostActivity;
    }

    public void handleToken(JSONObject tokenResult) {
        LogFacade.logEvent(RechargeRequestManager.TAG, "sendRequest-getToken-onReceiveValue");
        if (tokenResult == null) {
            callback.onFailed(activity, 21, 0, "");
            return;
        }
        // A missing token becomes an empty string and is still sent on.
        String token = tokenResult.optString("token", "");
        owner.sendRequestWithToken(activity, callback, token);
    }

    @Override
    public void onReceiveValue(Object value) {
        // The value must be a JSONObject or null; anything else throws ClassCastException here.
        handleToken((JSONObject) value);
    }
}
