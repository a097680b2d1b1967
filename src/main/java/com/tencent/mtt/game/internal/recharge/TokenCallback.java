/*
 * Receives the host's token for an account and writes it into that GameUserInfo. It then starts
 * the order through RechargeOrderHelper.startMidasOrder, using the inputs captured when recharge
 * began.
 */
package com.tencent.mtt.game.internal.recharge;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

import org.json.JSONObject;

class TokenCallback implements ValueCallback {
    final RechargeOrderHelper gamePay;
    final GameUserInfo userInfo;
    final RechargeOrder listener;
    final Coupon callback;
    final JSONObject requestJson;

    TokenCallback(RechargeOrderHelper pay, GameUserInfo info, RechargeOrder order, Coupon coupon,
            JSONObject json) {
        gamePay = pay;
        userInfo = info;
        listener = order;
        callback = coupon;
        requestJson = json;
    }

    public void onTokenReceived(JSONObject tokenResult) {
        LogFacade.logEvent("Game3rdPartyOrderHelper", "get token");
        // The result code is not checked. A missing token becomes an empty string, which
        // startMidasOrder rejects as an invalid account.
        userInfo.tencentToken = tokenResult.optString("token");
        gamePay.startMidasOrder(listener, userInfo, callback, requestJson);
    }

    @Override
    public void onReceiveValue(Object data) {
        onTokenReceived((JSONObject) data);
    }
}
