/*
 * Holds what is needed to ask the host for a new token and resend one RefreshTokenRequest.
 * buildRefreshRequest attaches it as that request's retryTask, and
 * TokenRefreshManager.onResponseFailed calls canRetry when a first attempt fails with host error
 * key 11.
 */
package com.tencent.mtt.game.internal.login;

import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

class RefreshRequestTask implements TokenRefreshManager.RetryableRequest {
	final RefreshTokenRequest request;
	final boolean forceRetry;
	final TokenRefreshManager manager;
	final GameStartInfo startInfo;
	final GameUserInfo userInfo;
	final IGamePlayerDefaultServiceClient client;

	RefreshRequestTask(TokenRefreshManager mgr, boolean retry, RefreshTokenRequest request,
			GameStartInfo gameStartInfo, GameUserInfo userInfo, IGamePlayerDefaultServiceClient client) {
		this.manager = mgr;
		this.forceRetry = retry;
		this.request = request;
		this.startInfo = gameStartInfo;
		this.userInfo = userInfo;
		this.client = client;
	}

	/**
	 * The flag is the isRetry value from buildRefreshRequest. A task built for a retried request
	 * returns false and does nothing. Otherwise it starts refreshHostToken, whose answer comes
	 * back through RefreshResponseCallback, and returns true.
	 */
	@Override
	public boolean canRetry() {
		if (forceRetry)
			return false;
		manager.refreshHostToken(request, startInfo, userInfo, client);
		return true;
	}

	@Override
	public RefreshTokenRequest getRequest() {
		return request;
	}
}
