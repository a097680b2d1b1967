/*
 * Turns the login host's token answer into a JSON string for a remote IJsonValueCallback. Null or
 * "" gives result -2 with "token is empty", and any other string gives result 0 and the token. A
 * JSONException swaps in buildErrorResult, and a RemoteException is printed and dropped. Example:
 * "abc" sends {"result":0,"token":"abc"}.
 */
package com.tencent.h5game.sdk.priv;

import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TokenResultCallback implements ValueCallback {
    final HostServiceImpl host;
    final IJsonValueCallback callback;

    TokenResultCallback(HostServiceImpl hostServiceImpl, IJsonValueCallback iJsonValueCallback) {
        this.host = hostServiceImpl;
        this.callback = iJsonValueCallback;
    }

    public void handleToken(String token) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (TextUtils.isEmpty(token)) {
                jSONObject.put("result", -2);
                jSONObject.put("msg", "token is empty");
            } else {
                jSONObject.put("result", 0);
                jSONObject.put("token", token);
            }
        } catch (JSONException e) {
            jSONObject = HostServiceImpl.buildErrorResult(e);
        }
        try {
            this.callback.onResult(jSONObject.toString());
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(Object obj) {
        handleToken((String) obj);
    }
}
