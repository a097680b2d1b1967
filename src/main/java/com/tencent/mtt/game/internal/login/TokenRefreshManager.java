/*
 * Runs at most one token refresh per qbOpenId at a time and passes its outcome to every callback
 * that asked for it. refreshToken queues the callback under the qbOpenId, and only for the first
 * caller does it look up the account and ask the host for a token. TokenRefreshCallback then
 * submits a signed RefreshTokenRequest with this object as its ResultCallback. The overrides route
 * each outcome to a handler that reports success or calls failRefresh. notifyRefreshCallbacks
 * delivers one RefreshTokenResult to the queue and removes the queue, so the next refreshToken
 * starts a new refresh.
 */
package com.tencent.mtt.game.internal.login;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.SecurityFacade;
import com.tencent.mtt.game.base.model.RefreshTokenRequest;
import com.tencent.mtt.game.base.model.RefreshTokenResponse;
import com.tencent.mtt.game.base.model.TokenInfo;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.model.ApiResult;
import com.tencent.mtt.game.internal.model.SimpleResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Refreshes the account token; callbacks waiting for the same qbOpenId are
 * collected and notified together.
 */
public class TokenRefreshManager implements ResultCallback {
	/**
	 * Implemented by RefreshRequestTask and stored on each request as retryTask. The failure
	 * handlers cast retryTask to this type and return without notifying anyone when the task or
	 * its request is null.
	 */
	public interface RetryableRequest {
		boolean canRetry();

		RefreshTokenRequest getRequest();
	}

	static String TAG = "GameAccountTokenRefreshManager";
	private static TokenRefreshManager instance;
	/**
	 * Set by TokenRefreshCallback when a token arrives; the elapsed times sent to
	 * GamePlayerStatistics are measured from it.
	 */
	long lastRefreshTime;
	/**
	 * Maps qbOpenId to an ArrayList of the ValueCallbacks waiting for that refresh. It is only
	 * accessed inside synchronized (pendingCallbacks), and a non-empty list means a refresh is
	 * already running.
	 */
	private HashMap pendingCallbacks = new HashMap();

	/**
	 * Returns null only when an account is given but isLogined is false. With no account the
	 * request is still built, but without tokenInfo, tencentUin or accountQbId. For guid g,
	 * qbOpenId o and qbId q, the string "g&o&q" goes through SecurityFacade.md5 and then
	 * hmacSha1ToString with a fixed key. Changing any of those three fields afterwards leaves the
	 * signature computed from the old values.
	 */
	final RefreshTokenRequest buildRefreshRequest(String guid, String qbId, String qbOpenId, boolean isRetry,
			GameUserInfo accountInfo, GameStartInfo gameStartInfo, IGamePlayerDefaultServiceClient client) {
		LogFacade.logEvent(TAG, "getRefreshTokenWupReqeust isRetry: " + isRetry);
		RefreshTokenRequest request = new RefreshTokenRequest();
		request.guid = guid;
		request.qbOpenId = qbOpenId;
		request.qbId = qbId;

		String decodedKey = SecurityFacade.md5(guid + "&" + qbOpenId + "&" + qbId);
		request.signature = SecurityFacade.hmacSha1ToString("SIGN_KEY_PLACEHOLDER".getBytes(), decodedKey.getBytes());

		// A null start info sends an empty channel.
		request.channel = gameStartInfo != null ? gameStartInfo.ch : "";

		LogFacade.logEvent(TAG, "getRefreshTokenWupReqeust ch:" + request.channel);
		if (accountInfo != null) {
			request.accountQbId = accountInfo.qbId;
			final String loginType = accountInfo.getLoginTypeString();
			if (accountInfo != null && accountInfo.isLogined()) {
				request.tencentUin = accountInfo.tencentUin;

				request.tokenInfo = new TokenInfo();
				request.tokenInfo.tokenType = accountInfo.getMainTokenType();
				request.tokenInfo.token = accountInfo.tencentToken;
				request.tokenInfo.appId = client.getHostAppId(loginType);
			} else {
				return null;
			}
		}
		request.isRetry = isRetry;
		// The task captures isRetry, so only a first attempt keeps the ability to fetch a new
		// token through canRetry.
		request.retryTask = new RefreshRequestTask(this, isRetry, request, gameStartInfo, accountInfo, client);

		return request;
	}

	public static synchronized TokenRefreshManager getInstance() {
		if (instance == null) {
			instance = new TokenRefreshManager();
		}
		return instance;
	}

	/**
	 * Asks the host to refresh its own token, and the answer reaches RefreshResponseCallback.
	 * Without an account or a client the refresh ends with RET_NEED_RELOGIN. That branch reads
	 * request.qbOpenId, so request must be non-null there.
	 */
	final void refreshHostToken(RefreshTokenRequest request, final GameStartInfo gameStartInfo,
			GameUserInfo accountInfo, IGamePlayerDefaultServiceClient client) {
		LogFacade.logEvent(TAG, "refreshHostToken");
		if (accountInfo != null && client != null) {
			String loginType = accountInfo.getLoginTypeString();
			client.refreshToken(loginType, accountInfo.tencentUin, new RefreshResponseCallback(this, accountInfo,
					request, gameStartInfo));
		} else {
			failRefresh(request.qbOpenId, GameResultCode.RET_NEED_RELOGIN, "Token Check And Refresh Failed, Need Relogin");
			GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200, 0, "accountInfo is null", 3,
					System.currentTimeMillis() - lastRefreshTime);
			GamePlayerStatistics.getInstance().statGameQuality(statEvent);
		}
	}

	/**
	 * Every caller passes a qbOpenId as guid, which matches the key refreshToken queues under. The
	 * failure result carries an empty url, a retry count of 0 and an empty error message.
	 */
	void failRefresh(String guid, int result, String errorMessage) {
		notifyRefreshCallbacks(guid, new IGamePlayerService.RefreshTokenResult(result, errorMessage, "", 0L, ""));
	}

	/**
	 * If no queue exists for the key, for example after the refresh was already reported, nothing
	 * happens, so waiting callbacks are told once per refresh. The callbacks run while the lock is
	 * held, so refreshToken calls on other threads wait until all of them return.
	 */
	private void notifyRefreshCallbacks(String guid, IGamePlayerService.RefreshTokenResult result) {
		synchronized (pendingCallbacks) {
			ArrayList callbacks = (ArrayList) pendingCallbacks.get(guid);
			if (callbacks == null)
				return;
			Iterator it = callbacks.iterator();
			while (it.hasNext()) {
				ValueCallback vc = (ValueCallback) it.next();
				vc.onReceiveValue(result);
			}
			callbacks.clear();
			pendingCallbacks.remove(guid);
		}
	}

	/**
	 * The result is delivered first. Then, if the account is known and the manager is not yet
	 * ready, the GameAccountManager listeners are notified and ready is set, so later results skip
	 * this step until reset.
	 */
	private void onRefreshTokenResult(String guid, SimpleResult result) {
		LogFacade.logEvent(TAG, "refreshTokenCallback");
		notifyRefreshCallbacks(guid, new IGamePlayerService.RefreshTokenResult(result.resultCode, result.message,
				result.url, result.retryCount, result.errorMessage));
		GameUserInfo userInfo = GameAccountManager.getInstance().getGameAccountByQbOpenId(guid);
		if (userInfo != null && !GameAccountManager.getInstance().isReady()) {
			GameAccountManager.getInstance().notifyListeners(userInfo.qbId, guid, userInfo.nickName);
			GameAccountManager.getInstance().setReady(true);
		}
	}

	/**
	 * Also reached through onCancelled. When the task and its request are present, the waiting
	 * callbacks get RET_FAILED, and the statistic passes 4 for a retried request and 3 otherwise.
	 */
	public void onServiceNotAvailable(RefreshTokenRequest context) {
		LogFacade.logEvent(TAG, "onServiceNotAvailable");

		RetryableRequest task = (RetryableRequest) context.retryTask;
		if (task == null)
			return;
		if (task.getRequest() == null)
			return;

		failRefresh(context.qbOpenId, GameResultCode.RET_FAILED, "Token Refresh Wup Failed.");
		long time = System.currentTimeMillis() - lastRefreshTime;
		GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, -2, 0, "",
				context.isRetry ? 4 : 3, time);
		GamePlayerStatistics.getInstance().statGameQuality(statEvent);
	}

	/**
	 * errorCode and errorMessage are not passed on, so the waiting callbacks always receive the
	 * fixed message.
	 */
	public void onRequestFailed(RefreshTokenRequest context, int errorCode, String errorMessage) {

		LogFacade.logEvent(TAG, "onRequestFailed");
		RetryableRequest task = (RetryableRequest) context.retryTask;
		if (task == null)
			return;
		if (task.getRequest() == null)
			return;
		failRefresh(context.qbOpenId, GameResultCode.RET_FAILED, "Token Refresh Wup Failed.");
		long time = System.currentTimeMillis() - lastRefreshTime;
		GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1201, 0, "onWupFail",
				context.isRetry ? 4 : 3, time);
		GamePlayerStatistics.getInstance().statGameQuality(statEvent);
	}

	/**
	 * A null response fails the refresh. Otherwise the response's resultCode, rawCode and message
	 * are wrapped in a SimpleResult for onRefreshTokenResult, and a success statistic is recorded.
	 */
	public void onReceivedResult(RefreshTokenRequest request, RefreshTokenResponse response) {
		LogFacade.logEvent(TAG, "onReceivedResult");
		final String qbOpenId = (request == null ? "" : request.qbOpenId);
		if (response == null) {
			failRefresh(qbOpenId, GameResultCode.RET_FAILED, "Token Refresh Wup Failed.");
			long time = System.currentTimeMillis() - lastRefreshTime;
			GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1201,
					request.isRetry ? 4 : 3, time);
			GamePlayerStatistics.getInstance().statGameQuality(statEvent);
			return;
		}
		onRefreshTokenResult(qbOpenId, new SimpleResult(
				new ApiResult(GameResultCode.RET_SUCCESS, ""),
				response.resultCode, response.rawCode, response.message));

		long time = System.currentTimeMillis() - lastRefreshTime;
		GameStatEventInfo statEvent = GameStatEventInfo.createSuccessStatEvent(11,
				request.isRetry ? 4 : 3, time);
		GamePlayerStatistics.getInstance().statGameQuality(statEvent);
	}

	/**
	 * Each override below only casts the request and forwards it; a request that is not a
	 * RefreshTokenRequest throws ClassCastException.
	 */
	@Override
	public void onCancelled(Object request) {
		onServiceNotAvailable((RefreshTokenRequest) request);
	}

	@Override
	public void onFailure(Object request, int errorCode, String errorMessage) {
		onRequestFailed((RefreshTokenRequest) request, errorCode, errorMessage);
	}

	@Override
	public void onResult(Object request, Object result) {
		onReceivedResult((RefreshTokenRequest) request, (RefreshTokenResponse) result);
	}

	/**
	 * An empty qbOpenId returns without ever calling callback. Only the caller that finds an empty
	 * queue starts a refresh; later callers for the same qbOpenId join the queue, and a given
	 * callback object is queued once. For example, A then B for qbOpenId o gives the queue [A, B],
	 * one token fetch runs, and both receive the same RefreshTokenResult.
	 */
	public void refreshToken(String guid, String qbId, String qbOpenId, ValueCallback callback,
			IGamePlayerDefaultServiceClient client, GameStartInfo gameStartInfo) {
		Log.d(TAG, "refreshToken");
		if (TextUtils.isEmpty(qbOpenId))
			return;

		boolean isCalled = false;

		synchronized (pendingCallbacks) {
			ArrayList callbacks = (ArrayList) pendingCallbacks.get(qbOpenId);
			if (callbacks == null) {
				callbacks = new ArrayList();
				pendingCallbacks.put(qbOpenId, callbacks);
			}
			if (callbacks.size() > 0)
				isCalled = true;
			// prevent one callback be called multi times
			if (!callbacks.contains(callback))
				callbacks.add(callback);
		}

		if (isCalled)
			return;

		// The account is looked up by guid, while the queue is keyed by qbOpenId. An unknown guid
		// fails the whole queue with RET_NEED_RELOGIN and records no statistic.
		final GameUserInfo userInfo = GameAccountManager.getInstance().getGameAuthInfo(guid);
		if (userInfo != null) {
			LoginUtils.getToken(client, userInfo.getLoginTypeString(), userInfo.tencentUin,
					new TokenRefreshCallback(this, userInfo, guid, qbId, qbOpenId, gameStartInfo, client));
			return;
		}

		failRefresh(qbOpenId, GameResultCode.RET_NEED_RELOGIN, "AccountInfo not login, Need Relogin");
	}

	/**
	 * A first attempt with host error key 11 records a phase-1 statistic and calls canRetry. That
	 * call fetches a new token and resends the same request with isRetry set, leaving the
	 * callbacks queued. On a first attempt, keys 5 and 4 end the refresh with RET_NEED_RELOGIN.
	 * Any other key, or any retried attempt, ends it with RET_FAILED, and errorMessage is passed
	 * through in every case.
	 */
	public void onResponseFailed(RefreshTokenRequest request, int hostErrKey, String errorMessage) {
		LogFacade.logEvent(TAG, "onResponseFailed");
		RetryableRequest task = (RetryableRequest) request.retryTask;
		if (task == null)
			return;
		if (task.getRequest() == null)
			return;
		final String qbOpenId = (request == null ? "" : request.qbOpenId);
		if (request != null && !request.isRetry) {
			if (hostErrKey == 11) {
				GameStatEventInfo state = new GameStatEventInfo();
				state.eventType = 11;
				state.eventResult = 4;
				state.phase = 1;
				GamePlayerStatistics.getInstance().statGameQuality(state);
				task.canRetry();
			} else {
				if (hostErrKey == 5) {
					failRefresh(qbOpenId, GameResultCode.RET_NEED_RELOGIN, errorMessage);
					long time = System.currentTimeMillis() - lastRefreshTime;
					GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200, hostErrKey,
							errorMessage, request.isRetry ? 4 : 3, time);
					GamePlayerStatistics.getInstance().statGameQuality(statEvent);
					return;
				}

				if (hostErrKey == 4) {
					failRefresh(qbOpenId, GameResultCode.RET_NEED_RELOGIN, errorMessage);
					long time = System.currentTimeMillis() - lastRefreshTime;
					GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200, hostErrKey,
							errorMessage, request.isRetry ? 4 : 3, time);
					GamePlayerStatistics.getInstance().statGameQuality(statEvent);
					return;
				}
				failRefresh(qbOpenId, GameResultCode.RET_FAILED, errorMessage);
				long time = System.currentTimeMillis() - lastRefreshTime;
				GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200, hostErrKey,
						errorMessage, request.isRetry ? 4 : 3, time);
				GamePlayerStatistics.getInstance().statGameQuality(statEvent);
				return;
			}
		} else {
			failRefresh(qbOpenId, GameResultCode.RET_FAILED, errorMessage);
			long time = System.currentTimeMillis() - lastRefreshTime;
			GameStatEventInfo statEvent = GameStatEventInfo.createErrorStatEvent(11, 1200, hostErrKey, errorMessage,
					request.isRetry ? 4 : 3, time);
			GamePlayerStatistics.getInstance().statGameQuality(statEvent);
		}
	}

	@Override
	public void onError(Object request, int errorCode, String errorMsg) {
		// The host's error code arrives in onResponseFailed as hostErrKey.
		onResponseFailed((RefreshTokenRequest) request, errorCode, errorMsg);
	}
}
