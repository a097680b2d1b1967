/*
 * Reports whether a shortcut was created, as a JSON string sent to an IJsonValueCallback. Only
 * Boolean.TRUE gives result 0; false or null give -2 with a failure message. The reply goes
 * through onResult as text, and a RemoteException from that call is printed and dropped.
 */
package com.tencent.h5game.sdk.priv;

import android.os.RemoteException;
import android.webkit.ValueCallback;


import org.json.JSONException;
import org.json.JSONObject;

class ShortcutResultCallbackAdapter implements ValueCallback {
    final HostServiceImpl owner;
    final IJsonValueCallback callback;

    ShortcutResultCallbackAdapter(final HostServiceImpl owner, final IJsonValueCallback
            callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void replyWithShortcutResult(Boolean result) {
        JSONObject resultObject = new JSONObject();
        try {
            // The null check comes first so that unboxing in !result cannot throw
            // NullPointerException.
            if (null == result || !result) {
                resultObject.put("result", -2);
                resultObject.put("msg", "create shortcut failed");
            } else {
                resultObject.put("result", 0);
            }
        } catch (JSONException e) {
            // The error object replaces the partial result and is still delivered by the second
            // try block below.
            resultObject = HostServiceImpl.buildErrorResult(e);
        }
        try {
            this.callback.onResult(resultObject.toString());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Object o) {
        replyWithShortcutResult((Boolean) o);
    }
}
