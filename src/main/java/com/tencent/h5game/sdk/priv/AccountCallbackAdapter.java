/*
 * Adapts an account callback. The value passed to onReceiveValue is cast to H5GameHostAccount,
 * turned into a JSONObject, and forwarded to the wrapped callback. A null account becomes result
 * -2 with a message. A JSONException raised while building either object is replaced by the error
 * object from HostServiceImpl.buildErrorResult.
 */
package com.tencent.h5game.sdk.priv;

import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameHostAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将H5GameHostAccount转换为JSON结果并回传
 */
class AccountCallbackAdapter implements ValueCallback {
    final HostServiceImpl owner;
    final ValueCallback callback;

    AccountCallbackAdapter(final HostServiceImpl owner, final ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * If put or toJSON throws, nothing has been sent yet, and the catch sends the error object
     * instead, so the wrapped callback still gets a reply.
     */
    public void replyWithAccount(H5GameHostAccount hostAccount) {
        JSONObject resultObject = new JSONObject();
        try {
            if (null == hostAccount) {
                resultObject.put("result", -2);
                resultObject.put("msg", "account is empty");
            } else {
                resultObject = hostAccount.toJSON();
            }
            this.callback.onReceiveValue(resultObject);
        } catch (JSONException e) {
            callback.onReceiveValue(HostServiceImpl.buildErrorResult(e));
        }
    }

    @Override
    public void onReceiveValue(Object o) {
        // A non-null value of any other type throws ClassCastException here, before
        // replyWithAccount runs.
        replyWithAccount((H5GameHostAccount) o);
    }
}
