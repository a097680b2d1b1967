package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

/**
 * 登录结果适配器
 * 
 *
 */
final class LoginResultAdapter implements LoginManager.LoginCallback {

	final ValueCallback callback;
	
	LoginResultAdapter(ValueCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Copies every login result field into the public LoginResult for the wrapped callback, which
	 * must be non-null.
	 */
	@Override
	public void onLoginResult(LoginModel.LoginResultData resultData) {
		IGamePlayerService.LoginResult result = new IGamePlayerService.LoginResult(resultData.resultCode, resultData.message, resultData.qbOpenId,
				resultData.qbOpenKey, resultData.qbId, resultData.nickName, resultData.avatarUrl, resultData.loginType, resultData.tokenType);
		callback.onReceiveValue(result);
	}

}
