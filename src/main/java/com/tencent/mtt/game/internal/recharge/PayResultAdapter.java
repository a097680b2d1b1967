/*
 * Converts each JSON result from PayController into an IGamePlayerService.PayResult and hands it
 * to the wrapped callback.
 */
package com.tencent.mtt.game.internal.recharge;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONObject;

class PayResultAdapter implements ValueCallback {
    final PayController controller;
    final ValueCallback callback;

    PayResultAdapter(PayController controller, ValueCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    public void handleResult(JSONObject rsp) {
        // A missing result gives -2 and a missing realSaveNum gives 0. Objects from
        // notifyPayResult, notifyCancel and handleHttpsError carry no realSaveNum, so they arrive
        // with 0.
        IGamePlayerService.PayResult result = new IGamePlayerService.PayResult(rsp.optInt("result", -2),
                rsp.optString("msg"), rsp.optInt("realSaveNum"));
        callback.onReceiveValue(result);
    }

    @Override
    public void onReceiveValue(Object value) {
        handleResult((JSONObject) value);
    }
}
