/*
 * Converts the login host's token-refresh answer into a JSON string for a remote
 * IJsonValueCallback. A null answer becomes result -2 with need_relogin false and msg "token is
 * empty". Any other answer is sent as its own toJSON output. A JSONException swaps in
 * buildErrorResult, and a RemoteException from the callback is printed and dropped.
 */
package com.tencent.h5game.sdk.priv;

import android.os.RemoteException;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameRefreshTokenResult;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshTokenResultCallback implements ValueCallback {
    final HostServiceImpl host;
    final IJsonValueCallback callback;

    RefreshTokenResultCallback(HostServiceImpl hostServiceImpl, IJsonValueCallback iJsonValueCallback) {
        this.host = hostServiceImpl;
        this.callback = iJsonValueCallback;
    }

    public void handleRefreshResult(H5GameRefreshTokenResult h5GameRefreshTokenResult) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (h5GameRefreshTokenResult == null) {
                jSONObject.put("result", -2);
                // need_relogin is only set here on the null path; a non-null result supplies its
                // own fields through toJSON.
                jSONObject.put("need_relogin", false);
                jSONObject.put("msg", "token is empty");
            } else {
                jSONObject = h5GameRefreshTokenResult.toJSON();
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
        handleRefreshResult((H5GameRefreshTokenResult) obj);
    }
}
