/*
 * Receives a JSON pay result through ValueCallback, maps its "result" field to a status, and
 * passes the status, the "msg" text and the "errorCode" value to RechargePayHelper.onPayFinish.
 */
package com.tencent.mtt.game.internal.recharge;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class PayResultCallback implements ValueCallback {
    final RechargePayHelper gamePay;

    PayResultCallback(RechargePayHelper pay) {
        gamePay = pay;
    }

    public void onPayResult(JSONObject result) {
        // A null result object leaves status -2, an empty message and code 0. A "result" of
        // anything other than 0, -1 or -3, or no "result" field at all, also keeps status -2.
        int status = -2;
        String message = "";
        int errorCode = 0;
        if (result != null) {
            int ret = result.optInt("result", -2);
            if (ret == 0) {
                status = 0;
            } else if (ret == -1) {
                status = -1;
            } else if (ret == -3) {
                status = -3;
            }
            message = result.optString("msg");
            errorCode = result.optInt("errorCode", 0);
        }
        gamePay.onPayFinish(status, message, errorCode);
    }

    @Override
    public void onReceiveValue(Object data) {
        onPayResult((JSONObject) data);
    }
}
