/*
 * Turns a JSON account lookup into a GameUserInfo for the wrapped callback. A result of 0 yields a
 * filled object, and anything else yields null; this includes null JSON and a missing result,
 * which is read as -2. The wrapped callback is invoked in every case.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

import org.json.JSONObject;

/**
 * 缓存账号信息回调
 * 
 *
 */
final class CachedAccountCallback implements ValueCallback {

	final ValueCallback callback;
	
	CachedAccountCallback(ValueCallback callback) {
		this.callback = callback;
	}

	@Override	
	public void onReceiveValue(Object t) {
		onAccountInfo((JSONObject)t);
	}
	
	public void onAccountInfo(JSONObject json) {
		
		LogFacade.logEvent(LoginUtils.logTag, "getCachedAccountInfo.onReceiveValue:" + (json != null ? json.optInt("result", -2) : null));
		
		GameUserInfo userInfo = null;
		if (json != null) {
			if (json.optInt("result", -2) == 0) {
				userInfo = new GameUserInfo();
				// accountType is preferred. A negative or absent value falls back to loginType,
				// and the value stays -1 if both are missing.
				userInfo.type = json.optInt("accountType", -1);
				if (userInfo.type < 0) {
					userInfo.type = json.optInt("loginType", -1);
				}
				userInfo.tencentUin = json.optString("uin");
				userInfo.tencentToken = json.optString("token");
				userInfo.avatarUrl = json.optString("avatar");
				userInfo.nickName = json.optString("nickName");
				userInfo.qbId = json.optString("qbid");
			}
		}
		callback.onReceiveValue(userInfo);
	}

}
