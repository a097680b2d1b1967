/*
 * Receives a token refresh result and either resends the recharge request with the new token or
 * ends the flow. A null result asks for relogin and result 0 resends. Any other result, including
 * a missing one read as -2, asks for relogin when need_relogin is true and otherwise fails with
 * code 23 and the raw JSON.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;

import org.json.JSONObject;

class RefreshTokenCallback implements ValueCallback {
    final RechargeRequestManager owner;

    final RechargeRequestManager.RechargeCallback callback;

    final Activity activity;

    RefreshTokenCallback(RechargeRequestManager manager, RechargeRequestManager.RechargeCallback rechargeCallback, Activity hostActivity) {
        owner = manager;
        callback = rechargeCallback;
        activity = hostActivity;
    }

    public void handleRefreshResult(JSONObject refreshResult) {
        LogFacade.logEvent(RechargeRequestManager.TAG, "refreshTokenAndRetry-refreshToken-onReceiveValue");
        if (refreshResult == null) {
            callback.onNeedRelogin(activity);
        } else {
            final int result = refreshResult.optInt("result", -2);
            if (result == 0) {
                // A missing token is sent on as an empty string.
                String token = refreshResult.optString("token", "");
                owner.sendRequestWithToken(activity, callback, token);
            } else {
                boolean needRelogin = refreshResult.optBoolean("need_relogin", false);
                if (needRelogin) {
                    callback.onNeedRelogin(activity);
                } else {
                    callback.onFailed(activity, 23, 0, refreshResult.toString());
                }
            }
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        handleRefreshResult((JSONObject) value);
    }
}
