/*
 * Completes a login from an access token and expiry. It fetches the openid from the QQ graph API,
 * then the nickname and avatar, writing each into the manager reached through
 * parent.runnable.manager. It then saves that identity and passes buildAccount's result to the
 * parent chain's callback. Both requests run synchronously inside run().
 */
package com.tencent.h5game.sdk.priv;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameHostAccount;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class QCTokenRunnable implements Runnable {

    final QCLoginCallbackAdapter parent;
    final String accessToken;
    final String expires;

    QCTokenRunnable(QCLoginCallbackAdapter listener, String access_token, String expires) {
        this.parent = listener;
        this.accessToken = access_token;
        this.expires = expires;
    }

    @Override
    public void run() {
        ValueCallback callback = null;
        H5GameHostAccount account = null;

        // A missing token or expiry fails fast with createFailResult(-101), leaving the manager
        // untouched.
        if (TextUtils.isEmpty(this.accessToken) || TextUtils.isEmpty(this.expires)) {
            callback = parent.runnable.callback;
            account = H5GameHostAccount.createFailResult(-101);
            callback.onReceiveValue(account);
            return;
        }

        this.parent.runnable.manager.mAccessToken = accessToken;
        this.parent.runnable.manager.mExpires = expires;
        HashMap map = new HashMap();
        map.put("access_token", this.parent.runnable.manager.mAccessToken);
        String sResp = BaseQCAccountManager.getRespFromUrl(
                "https://graph.qq.com/oauth2.0/me", map);
        if (sResp != null) {
            sResp = sResp.trim();
        }
        // Cleared first, so a failed or rejected lookup leaves it empty, which skips the user-info
        // request.
        this.parent.runnable.manager.mOpenId = "";
        // Strips a JSONP wrapper: callback( {"openid":"A"} ); loses its first 9 and last 2
        // characters and trims to {"openid":"A"}.
        if (sResp != null && (sResp.startsWith("callback(")
                || sResp.endsWith(");"))) {
            sResp = sResp.substring("callback(".length());
            sResp = sResp.substring(0, sResp.length() - ");".length());
            sResp = sResp.trim();
            try {
                JSONObject sJsonObj = new JSONObject(sResp);
                // The openid is accepted only when client_id equals the same app id string later
                // sent as oauth_consumer_key.
                if ("YOUR_QQ_APP_ID"
                        .equals(sJsonObj.optString("client_id", ""))) {
                    this.parent.runnable.manager.mOpenId = sJsonObj
                            .optString("openid", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The map still holds access_token, so this request carries the token, openid and consumer
        // key.
        if (!TextUtils.isEmpty(this.parent.runnable.manager.mOpenId)) {
            map.put("openid", this.parent.runnable.manager.mOpenId);
            map.put("oauth_consumer_key", "YOUR_QQ_APP_ID");
            sResp = BaseQCAccountManager.getRespFromUrl(
                    "https://graph.qq.com/user/get_user_info", map);
            try {
                // A null response parses as "" and throws JSONException, which leaves nickname and
                // avatar unchanged.
                JSONObject sUserObj = new JSONObject(sResp == null ? "" : sResp);
                this.parent.runnable.manager.mNickName = sUserObj
                        .optString("nickname", "");
                this.parent.runnable.manager.mAvatar = sUserObj
                        .optString("figureurl_qq_1", "");
                if (TextUtils.isEmpty(this.parent.runnable.manager.mAvatar))
                    this.parent.runnable.manager.mAvatar = sUserObj
                            .optString("figureurl_qq_2", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Saved even after failed lookups; buildAccount then returns null, so the callback
        // receives null rather than a fail result.
        this.parent.runnable.manager.doSaveIdentification();
        callback = parent.runnable.callback;
        account = this.parent.runnable.manager.buildAccount();
        callback.onReceiveValue(account);
    }
}
