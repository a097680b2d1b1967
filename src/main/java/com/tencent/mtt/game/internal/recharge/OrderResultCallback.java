/*
 * Turns a JSON result delivered as a ValueCallback value into one RechargePayHelper.onPayFinish
 * call.
 */
package com.tencent.mtt.game.internal.recharge;

import android.webkit.ValueCallback;

import org.json.JSONObject;

class OrderResultCallback implements ValueCallback {
    final RechargePayHelper controller;

    OrderResultCallback(RechargePayHelper controller) {
        this.controller = controller;
    }

    public void parseResult(JSONObject jsonObj) {
        // Only result codes 0, -1 and -3 pass through. Any other value, a missing key or a null
        // object gives -2; for example, result 5 becomes -2. A null object also leaves msg empty
        // and errCode at 0.
        int ret = -2;
        String msg = "";
        int errCode = 0;
        if (jsonObj != null) {
            int res_code = jsonObj.optInt("result", -2);
            if (res_code == 0) {
                ret = 0;
            } else if (res_code == -1) {
                ret = -1;
            } else if (res_code == -3) {
                ret = -3;
            }
            msg = jsonObj.optString("msg");
            errCode = jsonObj.optInt("errorCode", 0);
        }
        controller.onPayFinish(ret, msg, errCode);
    }

    @Override
    public void onReceiveValue(Object value) {
        parseResult((JSONObject) value);
    }
}
