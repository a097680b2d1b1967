/*
 * Forwards a share result to a wrapped callback as JSON. The value is cast to H5GameShareResult
 * and converted with toJSON. A null result becomes result -2 with message "result is empty", and a
 * JSONException yields HostServiceImpl.buildErrorResult instead.
 */
package com.tencent.h5game.sdk.priv;

import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameShareResult;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultCallbackAdapter implements ValueCallback {
    final HostServiceImpl owner;
    final ValueCallback callback;

    ShareResultCallbackAdapter(final HostServiceImpl owner, final ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * If put or toJSON throws, the catch sends the error object, so the wrapped callback still
     * gets one reply.
     */
    public void replyWithShareResult(H5GameShareResult
                                             shareResult) {
        JSONObject resultObject = new JSONObject();
        try {
            if (null == shareResult) {
                resultObject.put("result", -2);
                resultObject.put("msg", "result is empty");
            } else {
                resultObject = shareResult.toJSON();
            }
            this.callback.onReceiveValue(resultObject);
        } catch (JSONException e) {
            callback.onReceiveValue(HostServiceImpl.buildErrorResult(e));
        }
    }

    @Override
    public void onReceiveValue(Object o) {
        // A non-null value that is not an H5GameShareResult throws ClassCastException here.
        replyWithShareResult((H5GameShareResult) o);
    }
}
