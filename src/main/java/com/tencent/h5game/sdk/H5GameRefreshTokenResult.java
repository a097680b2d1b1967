/*
 * Token refresh outcome built through factories: new token (0), auth expired (-2) or other failure
 * (-1). toJSON maps it onto the format the game receives, which tells apart failures that need a
 * fresh login.
 */
package com.tencent.h5game.sdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameRefreshTokenResult {

    /**
     * Default -1 matches createOtherFailedResult.
     */
    private int resultCode = -1;
    private String token = "";
    private int errorCode = 0;

    private H5GameRefreshTokenResult() {
    }

    public static H5GameRefreshTokenResult createAuthExpiredResult(int errorCode) {
        H5GameRefreshTokenResult result = new H5GameRefreshTokenResult();
        result.resultCode = -2;
        result.errorCode = errorCode;
        return result;
    }

    public static H5GameRefreshTokenResult createOtherFailedResult(int errorCode) {
        H5GameRefreshTokenResult result = new H5GameRefreshTokenResult();
        result.resultCode = -1;
        result.errorCode = errorCode;
        return result;
    }

    public static H5GameRefreshTokenResult createTokenResult(String token) {
        H5GameRefreshTokenResult result = new H5GameRefreshTokenResult();
        result.resultCode = 0;
        result.token = token;
        return result;
    }

    /**
     * True only for results from createAuthExpiredResult.
     */
    public boolean isExpired() {
        return resultCode == -2;
    }

    /**
     * Every failure serialises with result -2; need_relogin separates expiry (true) from other
     * failures (false). A token result with an empty token, such as createTokenResult(""), also
     * falls into the false branch with errorCode 0.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            if (resultCode == -2) {
                json.put("result", -2);
                json.put("need_relogin", true);
                json.put("errorCode", errorCode);
            } else if (resultCode == 0 && !TextUtils.isEmpty(token)) {
                json.put("result", 0);
                json.put("token", token);
            } else {
                json.put("result", -2);
                json.put("need_relogin", false);
                json.put("msg", "token refresh failed");
                json.put("errorCode", errorCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
