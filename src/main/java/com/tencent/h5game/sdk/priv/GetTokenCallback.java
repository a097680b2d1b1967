/*
 * Bridges a getToken reply made directly on a connected service: the string result is parsed as
 * JSON and handed to the waiting ValueCallback.
 */
package com.tencent.h5game.sdk.priv;

import android.os.RemoteException;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

class GetTokenCallback extends IJsonValueCallback.Stub {

    final TbsGameServiceClient client;
    final ValueCallback callback;

    GetTokenCallback(TbsGameServiceClient owner, ValueCallback resultCallback) {
        client = owner;
        callback = resultCallback;
    }

    @Override
    public void onResult(String result) throws RemoteException {
        try {
            JSONObject json = new JSONObject(result);
            callback.onReceiveValue(json);
        } catch (JSONException e) {
            // A JSONException becomes an error result, so each reply still yields a value for the
            // caller.
            callback.onReceiveValue(HostServiceImpl.buildErrorResult(e));
        }
    }
}
