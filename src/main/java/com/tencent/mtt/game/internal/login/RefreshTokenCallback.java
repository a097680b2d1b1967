/*
 * Second step of a friend-list retry. It stores the freshly fetched token on the manager's user,
 * then asks the service client to refresh it using the stored appId and the user's UIN.
 * RefreshResultCallback handles the reply.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

/**
 * 刷新Token回调
 * 
 *
 */
class RefreshTokenCallback implements ValueCallback {

	final GameFriendManager.AccountRetry retry;
	final GameFriendManager manager;
	final String appId;
	final String openId;
	
	RefreshTokenCallback(GameFriendManager.AccountRetry retry, GameFriendManager manager, String appId, String openId) {
		this.retry = retry;
		this.manager = manager;
		this.appId = appId;
		this.openId = openId;
	}
	
	@Override	
	public void onReceiveValue(Object t) {
		onTokenReceived((String)t);
	}

	public void onTokenReceived(String token) {
		manager.userInfo.tencentToken = token;
		
		manager.serviceClient.refreshToken(appId, manager.userInfo.tencentUin,
				new RefreshResultCallback(this));
	}

}
