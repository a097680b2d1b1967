/*
 * Continues a friend-list fetch once a token arrives. It stores the token on the manager's current
 * user and, if that user counts as logged in, builds a signed friend request and submits it with
 * the manager as the result callback. Otherwise every callback waiting under the open ID receives
 * a failure result.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.model.FriendRequest;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

/**
 * 用户Token回调
 * 
 *
 */
class FriendTokenCallback implements ValueCallback {

	final GameFriendManager manager;
	final String appId;
	final String openId;
	final String openKey;
	
	FriendTokenCallback(GameFriendManager manager, String appId, String openId, String openKey) {
		this.manager = manager;
		this.appId = appId;
		this.openId = openId;
		this.openKey = openKey;
	}
	
	@Override	
	public void onReceiveValue(Object t) {
		onTokenReceived((String)t);
	}

	public void onTokenReceived(String token) {
		if (manager.userInfo != null) {
			// The token is stored before the login check, so getMainTokenType and the request
			// built below use the new value.
			manager.userInfo.tencentToken = token;
		}
		
		if (manager.userInfo != null && manager.userInfo.isLogined()) {
			if (manager.userInfo != null) {
								
				int type = manager.userInfo.getMainTokenType();
				String userToken = manager.userInfo.tencentToken;

				FriendRequest request = manager.buildFriendWupRequest(appId, openId, openKey, type, userToken);				
				RequestDispatcher.submit(request, GameUtils.isSandbox(manager.startInfo) , manager);	
			}
		} else {
			manager.notifyFriendsError(openId, GameResultCode.RET_FAILED, "");
		}
	}

}
