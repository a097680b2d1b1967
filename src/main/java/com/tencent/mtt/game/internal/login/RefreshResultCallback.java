/*
 * Handles the JSON answer to a token refresh during a friend-list retry. Result 0 stores the new
 * token on the manager's user and in the saved request, then resubmits that request with the
 * manager as its callback. Any other outcome, including null JSON, tells the waiting callers to
 * log in again and records a statistics event.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import org.json.JSONObject;

/**
 * Token刷新回调
 * 
 *
 */
class RefreshResultCallback implements ValueCallback {

	final RefreshTokenCallback refreshCallback;
	
	RefreshResultCallback(RefreshTokenCallback refreshCallback) {
		this.refreshCallback = refreshCallback;
	}
	
	@Override	
	public void onReceiveValue(Object t) {
		onRefreshResult((JSONObject)t);
	}

	public void onRefreshResult(JSONObject json) {
		LogFacade.logEvent(GameFriendManager.TAG, "onRefreshToken " + (json != null ? json.optInt("result", -2) : null));
		// A null reply becomes an empty object, so the failure branch still reads result as -2 and
		// msg as empty.
		if (json == null) {
			json = new JSONObject();
		}
		
		if (json.optInt("result", -2) == 0) {
			refreshCallback.manager.userInfo.tencentToken = json.optString("token");
			refreshCallback.retry.request.tokenInfo.token = refreshCallback.manager.userInfo.tencentToken;
			RequestDispatcher.submit(refreshCallback.retry.request, 
					GameUtils.isSandbox(refreshCallback.manager.startInfo), refreshCallback.manager);
		} else {
			refreshCallback.manager.notifyFriendsError(refreshCallback.openId, GameResultCode.RET_NEED_RELOGIN, "need relogin!");
			GamePlayerStatistics.getInstance().statEvent(12, 1, 1305, json.optInt("result", -2), json.optString("msg"));
		}		
	}

}
