/*
 * Receives the host token obtained through LoginUtils.getToken and stores it on the account
 * object. It then turns that token into a signed RefreshTokenRequest, which is submitted with
 * TokenRefreshManager as its result callback. If buildRefreshRequest returns null, the refresh
 * ends at once with RET_NEED_RELOGIN. In both cases a trigger event is recorded and
 * manager.lastRefreshTime is restarted.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

class TokenRefreshCallback implements ValueCallback {
	final String tencentId;
	final GameUserInfo userInfo;
	final String qbOpenId;
	final TokenRefreshManager manager;
	final String qbId;
	final GameStartInfo startInfo;
	final IGamePlayerDefaultServiceClient client;

	TokenRefreshCallback(TokenRefreshManager mgr, GameUserInfo userInfo, String tencentId, String qbId, String qbOpenId,
			GameStartInfo gameStartInfo, IGamePlayerDefaultServiceClient client) {
		this.manager = mgr;
		this.userInfo = userInfo;
		this.tencentId = tencentId;
		this.qbId = qbId;
		this.qbOpenId = qbOpenId;
		this.startInfo = gameStartInfo;
		this.client = client;
	}

	public void onTokenReceived(String tencentToken) {
		// The token is written onto the account object that buildRefreshRequest reads, so the
		// request's tokenInfo carries it.
		userInfo.tencentToken = tencentToken;
		LogFacade.logEvent(TokenRefreshManager.TAG, "UserInfo: " + userInfo);
		// false marks a first attempt, so the request's retry task may later ask the host once
		// more.
		RefreshTokenRequest request = manager.buildRefreshRequest(tencentId, qbId, qbOpenId, false, userInfo,
				startInfo, client);
		if (request != null) {
			RequestDispatcher.submit(request, GameUtils.isSandbox(startInfo), manager);
		} else {
			manager.failRefresh(qbOpenId, GameResultCode.RET_NEED_RELOGIN, "AccountInfo not login, Need Relogin");
			GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200, 0,
					"Accountinfo is null, Need Relogin", 3, System.currentTimeMillis() - manager.lastRefreshTime);
			GamePlayerStatistics.getInstance().statGameQuality(statEvent);
		}
		final GameStatEventInfo triggerEvent = GameStatEventInfo.createTriggerStatEvent(11);
		GamePlayerStatistics.getInstance().statGameQuality(triggerEvent);
		// The error statistic above still uses the previous value. The elapsed times that the
		// response handlers report are measured from this point.
		manager.lastRefreshTime = System.currentTimeMillis();
	}

	@Override
	public void onReceiveValue(Object value) {
		onTokenReceived((String) value);
	}
}
