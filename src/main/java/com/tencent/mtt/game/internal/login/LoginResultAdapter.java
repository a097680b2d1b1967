/*
 * Converts the controller's login result data into the exported LoginResult and passes it to a
 * value callback. It copies code, message, open ID, nickname, avatar, open key, expiry and extra,
 * and appends an empty string.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

/**
 * 登录结果适配器
 * 
 *
 */
final class LoginResultAdapter implements GameLoginController.LoginCallback {

	final ValueCallback callback;
	
	LoginResultAdapter(ValueCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onLoginResult(LoginData.LoginResultData resultData) {
		IGamePlayerService.LoginResult result = new IGamePlayerService.LoginResult(resultData.resultCode, resultData.message, resultData.qbOpenId,
				resultData.nickName, resultData.avatarUrl, resultData.qbOpenKey, resultData.expireTime, resultData.extra, "");
		callback.onReceiveValue(result);
	}

}
