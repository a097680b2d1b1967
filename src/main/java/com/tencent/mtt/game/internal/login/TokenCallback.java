/*
 * Reduces a JSON token reply to a string for the wrapped callback. Result 0 gives the token field.
 * Any other result, or null JSON, gives an empty string, so the callback never receives null.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;

import org.json.JSONObject;

/**
 * 获取Token回调
 * 
 *
 */
final class TokenCallback implements ValueCallback {

	final ValueCallback callback;
	
	TokenCallback(ValueCallback callback) {
		this.callback = callback;
	}

	@Override	
	public void onReceiveValue(Object t) {
		onTokenResult((JSONObject)t);
	}
	
	public void onTokenResult(JSONObject json) {
		LogFacade.logEvent(LoginUtils.logTag, "getToken.onReceiveValue:" + (json != null ? json.optInt("result", -2) : null));
		String token = "";
		if (json != null) {
			if (json.optInt("result", -2) == 0) {
				token = json.optString("token");
			}
		}
		callback.onReceiveValue(token);
		
	}

}
