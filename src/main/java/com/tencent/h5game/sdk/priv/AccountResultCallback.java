/*
 * Converts the login host's existing-account answer into a JSON string for a remote
 * IJsonValueCallback. A null account becomes result -2 with msg "account is empty". Any other
 * account is sent as its own toJSON output. A JSONException replaces the payload with
 * buildErrorResult, and a RemoteException from the callback is printed and dropped.
 */
package com.tencent.h5game.sdk.priv;

import android.os.RemoteException;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameHostAccount;

import org.json.JSONException;
import org.json.JSONObject;

class AccountResultCallback implements ValueCallback {
    final HostServiceImpl host;
    final IJsonValueCallback callback;

    AccountResultCallback(HostServiceImpl hostServiceImpl, IJsonValueCallback iJsonValueCallback) {
        this.host = hostServiceImpl;
        this.callback = iJsonValueCallback;
    }

    public void handleAccount(H5GameHostAccount h5GameHostAccount) {
        JSONObject jSONObject = new JSONObject();
        try {
            if (h5GameHostAccount == null) {
                jSONObject.put("result", -2);
                jSONObject.put("msg", "account is empty");
            } else {
                jSONObject = h5GameHostAccount.toJSON();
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
        handleAccount((H5GameHostAccount) obj);
    }
}
