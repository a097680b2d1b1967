/*
 * Receives the host's answer to refreshHostToken as a JSONObject. It then either resends the
 * original refresh request with the new token or ends the refresh with a failure. The request is
 * resent only when result is 0, the token is non-empty and the request carries tokenInfo; its
 * outcome then returns to TokenRefreshManager through RequestDispatcher. Every other path calls
 * failRefresh, which notifies and clears the callbacks waiting on that qbOpenId.
 */
package com.tencent.mtt.game.internal.login;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

import org.json.JSONObject;

class RefreshResponseCallback implements ValueCallback {
	final GameStartInfo startInfo;
	final GameUserInfo userInfo;
	final TokenRefreshManager manager;
	final RefreshTokenRequest request;

	RefreshResponseCallback(TokenRefreshManager mgr, GameUserInfo userInfo, RefreshTokenRequest request,
			GameStartInfo gameStartInfo) {
		this.manager = mgr;
		this.userInfo = userInfo;
		this.request = request;
		this.startInfo = gameStartInfo;
	}

	/**
	 * Handles the host's token check response, read from the fields "result",
	 * "token", "need_relogin" and "errorCode".
	 */
	public void onTokenCheckResponse(JSONObject jsonErr) {
		// A missing "result" field reads as -2, so it takes the failure branch.
		final int result = jsonErr.optInt("result", -2);
		if (result == 0) {
			userInfo.tencentToken = jsonErr.optString("token");
			if (request != null && request.tokenInfo != null && !TextUtils.isEmpty(userInfo.tencentToken)) {
				// send the request again with the new token
				request.isRetry = true;
				request.tokenInfo.token = userInfo.tencentToken;
				RequestDispatcher.submit(request, GameUtils.isSandbox(startInfo), manager);
			} else {
				manager.failRefresh(request.qbOpenId, GameResultCode.RET_NEED_RELOGIN, "Token Check And Refresh Failed, Need Relogin");
				GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200, 0, "Need Relogin", 4,
						System.currentTimeMillis() - manager.lastRefreshTime);
			}
		} else {
			// A true need_relogin ends the refresh with RET_NEED_RELOGIN; otherwise it ends with
			// RET_FAILED. Both branches report errorCode to statistics, which is 0 when the field
			// is absent.
			if (jsonErr.optBoolean("need_relogin", false)) {
				// need relogin
				manager.failRefresh(request.qbOpenId, GameResultCode.RET_NEED_RELOGIN, "Token Check And Refresh Failed, Need Relogin");
				long time = System.currentTimeMillis() - manager.lastRefreshTime;
				GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200,
						jsonErr.optInt("errorCode"), "Need Relogin", 4, time);
				GamePlayerStatistics.getInstance().statGameQuality(statEvent);
			} else {
				// other error
				manager.failRefresh(request.qbOpenId, GameResultCode.RET_FAILED, "Token Check And Refresh Failed, other error");
				long time = System.currentTimeMillis() - manager.lastRefreshTime;
				GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200,
						jsonErr.optInt("errorCode"), "", 4, time);
				GamePlayerStatistics.getInstance().statGameQuality(statEvent);
			}
		}
	}

	@Override
	public void onReceiveValue(Object value) {
		// A value that is not a JSONObject throws ClassCastException here.
		onTokenCheckResponse((JSONObject) value);
	}
}
