/*
 * Forwards a payment result to a wrapped callback as JSON. The value is cast to
 * H5GameHostPayResult and converted with toJSON. A null result becomes result -2 with message
 * "result is empty", and a JSONException yields HostServiceImpl.buildErrorResult instead.
 */
package com.tencent.h5game.sdk.priv;

import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameHostPayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 给支付模块传递H5GameHostPayResult的回调
 */
class PayResultCallbackAdapter implements ValueCallback {
    final HostServiceImpl owner;
    final ValueCallback callback;

    PayResultCallbackAdapter(final HostServiceImpl owner, final ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * If put or toJSON throws, nothing has been sent yet, so the wrapped callback receives only
     * the error object.
     */
    public void replyWithPayResult(H5GameHostPayResult
                                            payResult) {
        JSONObject resultObject = new JSONObject();
        try {
            if (null == payResult) {
                resultObject.put("result", -2);
                resultObject.put("msg", "result is empty");
            } else {
                resultObject = payResult.toJSON();
            }
            this.callback.onReceiveValue(resultObject);
        } catch (JSONException e) {
            callback.onReceiveValue(HostServiceImpl.buildErrorResult(e));
        }
    }

    @Override
    public void onReceiveValue(Object o) {
        // A non-null value of another type throws ClassCastException before any reply is sent.
        replyWithPayResult((H5GameHostPayResult) o);
    }
}
