/*
 * Runs one login against the game center and reports the result. startLogin builds a signed
 * LoginRequest from the account and request data, submits it through RequestDispatcher with this
 * object as the callback, and records a trigger stat. Cancel, failure and success all go through
 * handleLoginResult, which passes a LoginResultData to the listener and records a quality stat
 * timed from startTime. On error code 11 in the first attempt, the token is refreshed through the
 * service client. LoginTokenRefreshCallback then writes the new token and isRelogin into this
 * object's package-private fields and calls loginGameCenter again.
 */
package com.tencent.mtt.game.internal.login;

import android.content.Context;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.model.LoginRequest;
import com.tencent.mtt.game.base.model.LoginResponse;
import com.tencent.mtt.game.base.model.TokenInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.model.LoginGameCenterResponse;
import com.tencent.mtt.game.internal.model.SignedRequest;

public class LoginGameCenterController implements ResultCallback<LoginRequest, LoginResponse> {
	private Context context;

	private IGamePlayerDefaultServiceClient serviceClient;
	private LoginResultListener resultListener;

	/**
	 * The constructor replaces this default only when a non-null account is passed.
	 * LoginTokenRefreshCallback overwrites tencentToken here before a relogin.
	 */
	GameUserInfo userInfo = new GameUserInfo();
	LoginData.LoginRequestData requestData = new LoginData.LoginRequestData();

	/**
	 * False on the first attempt and set true by LoginTokenRefreshCallback before the second. It
	 * picks 4 instead of 3 in every stat and stops onError from refreshing a second time.
	 */
	boolean isRelogin;

	/**
	 * Set only at the end of startLogin and never reset, so elapsed times reported after a relogin
	 * include the refresh round trip.
	 */
	long startTime;

	public LoginGameCenterController(Context ctx, GameUserInfo accountInfo,
			LoginData.LoginRequestData request) {
		this.context = ctx;
		
		if (accountInfo != null) {
			this.userInfo = accountInfo;
		}
		if (request != null) {
			this.requestData = request;
		}
	}

	@Override
	public void onCancelled(LoginRequest request) {
		handleLoginResult(null);
	}

	@Override
	public void onFailure(LoginRequest request, int errCode, String errMsg) {
		handleLoginResult(null);
	}

	@Override
	public void onResult(LoginRequest request, LoginResponse response) {
		LoginGameCenterResponse ret = new LoginGameCenterResponse(response);
		handleLoginResult(ret);
	}

	/**
	 * A null argument means the request was cancelled or failed. For example, a success on the
	 * relogin attempt gives createSuccessStatEvent(3, 4, now - startTime).
	 */
	private void handleLoginResult(LoginGameCenterResponse ret) {
		LogFacade.logEvent("GameLoginGameCenterController",
				"onLoginGameCenterFinish " + ret);

		GameStatEventInfo stat;
		if (ret != null) {
			// Only openId, token, tokenType, expireTime and extra come from the response.
			// Nickname, avatar and qbId are copied from the local account.
			LoginData.LoginResultData resultData = new LoginData.LoginResultData(GameResultCode.RET_SUCCESS, "",
					ret.openId, userInfo.nickName, userInfo.avatarUrl, ret.token,
					ret.tokenType, ret.expireTime, userInfo.qbId,
					this.requestData.appId, ret.extra);

			notifyLoginFinish(resultData);

			stat = GameStatEventInfo.createSuccessStatEvent(3,
					isRelogin ? 4 : 3, System.currentTimeMillis() - startTime);
		} else {

			LoginData.LoginResultData resultData = new LoginData.LoginResultData(GameResultCode.RET_FAILED,
					"Login GameCenter Failed");
			notifyLoginFinish(resultData);

			stat = GameStatEventInfo.createErrorStatEvent(3, 401,
					isRelogin ? 4 : 3, System.currentTimeMillis() - startTime);
		}

		// 1 marks a WX account, 0 any other.
		stat.loginType = userInfo.isWXAccount() ? 1 : 0;

		GamePlayerStatistics.getInstance().statGameQuality(stat,
				this.requestData.appId);
	}

	/**
	 * Records phase 1 of the refresh stat and then asks the service client for a new token.
	 * serviceClient must already be set, because it is dereferenced here without a check.
	 * LoginTokenRefreshCallback handles the reply and records phase 2.
	 */
	private void refreshTokenAndRelogin() {
		LogFacade.logEvent("GameLoginGameCenterController",
				"refreshTokenAndRelogin");

		GameStatEventInfo evt = new GameStatEventInfo();
		evt.eventType = 3;
		evt.eventResult = 4;
		evt.phase = 1;

		evt.loginType = userInfo.isWXAccount() ? 1 : 0;

		GamePlayerStatistics.getInstance().statGameQuality(evt,
				this.requestData.appId);

		serviceClient.refreshToken(userInfo.getLoginTypeString(),
				userInfo.tencentUin, new LoginTokenRefreshCallback(this));
	}

	
	
	public void setServiceClient(IGamePlayerDefaultServiceClient client) {
		this.serviceClient = client;
	}

	
	
	/**
	 * The request is submitted before the trigger stat is sent and before startTime is stamped.
	 */
	public void startLogin() {
		LogFacade.logEvent("GameLoginGameCenterController", "login LoginRequestData:"+this.requestData + "\tAccountInfo:"+this.userInfo);
		
		loginGameCenter();

		GameStatEventInfo stat = GameStatEventInfo.createTriggerStatEvent(3);
		stat.loginType = this.userInfo.isWXAccount() ? 1 : 0;
		GamePlayerStatistics.getInstance().statGameQuality(stat,
				requestData.appId);

		startTime = System.currentTimeMillis();
	}

	void loginGameCenter() {
		LogFacade.logEvent("GameLoginGameCenterController",
				"loginGameCenter isRelogin: " + isRelogin);

		// The SignedRequest takes appId, session, source and flags from the request data, and qbId
		// and tencentUin from the account.
		LoginRequest request = buildLoginRequest(new SignedRequest(requestData.appId, requestData.session, this.userInfo.qbId, this.userInfo.tencentUin, requestData.source, requestData.flags));
		
		// The sandbox flag comes from startInfo and is passed to the dispatcher. The toast is only
		// shown after submission.
		boolean sandbox = GameUtils.isSandbox(requestData.startInfo);
		RequestDispatcher.submit(request, sandbox, this);
		
		if (sandbox) {
			GameUtils.postToast(this.context, "沙箱环境");
		}
	}


	@Override
	public void onError(LoginRequest request, int code, String msg) {
		// Code 11 triggers one token refresh and relogin. If it comes again after the relogin, the
		// caller gets RET_NEED_RELOGIN and stat 405 instead.
		if (code == 11) {

			if (!isRelogin) {

				refreshTokenAndRelogin();
				return;
			}

			LoginData.LoginResultData resultData = new LoginData.LoginResultData(
					GameResultCode.RET_NEED_RELOGIN,
					"Token Check And Refreshed, But Still Check Failed, Need Relogin");
			notifyLoginFinish(resultData);

			int loginType = isRelogin ? 4 : 3;

			GameStatEventInfo stat = GameStatEventInfo.createErrorStatEvent(3,
					405, code, msg, loginType, System.currentTimeMillis() - startTime);
			stat.loginType = this.userInfo.isWXAccount() ? 1 : 0;
			GamePlayerStatistics.getInstance().statGameQuality(stat,
					requestData.appId);

			return;
		}

		// Any other code is reported as RET_FAILED, with the server's message passed through.
		LoginData.LoginResultData resultData = new LoginData.LoginResultData(GameResultCode.RET_FAILED, msg);
		notifyLoginFinish(resultData);

		int loginType = isRelogin ? 4 : 3;

		GameStatEventInfo stat = GameStatEventInfo.createErrorStatEvent(3, 405,
				code, msg, loginType, System.currentTimeMillis() - startTime);
		stat.loginType = this.userInfo.isWXAccount() ? 1 : 0;

		GamePlayerStatistics.getInstance().statGameQuality(stat,
				requestData.appId);

	}

	/**
	 * LoginRequest fields are used as carriers for unrelated values, for example name holds userId
	 * and description holds sign. Don't reassign them by what the field names suggest.
	 */
	private LoginRequest buildLoginRequest(SignedRequest signRequest) {
		LogFacade.logEvent("GameLoginGameCenterController", "getLoginGameCenterWupRequest: " + signRequest);
		LoginRequest request = new LoginRequest();

		request.id = signRequest.appId;
		request.name = signRequest.userId;
		request.iconUrl = signRequest.query;
		request.packageName = signRequest.session;
		request.versionName = signRequest.source;
		request.tags = signRequest.flags;
		request.description = signRequest.sign;

		// The channel from startInfo is carried in developer. It is empty when requestData or
		// startInfo is null.
		request.developer = (requestData != null ? (requestData.startInfo != null ? requestData.startInfo.ch: "") : "");
		
		LogFacade.logEvent("GameLoginGameCenterController", "getLoginGameCenterWupRequest " + "Openchid:"+request.developer);

		request.extra = new TokenInfo();
		request.extra.tokenType = userInfo.getMainTokenType();
		request.extra.token = userInfo.tencentToken;
		// With no service client, the host app id is sent as an empty string.
		request.extra.appId = serviceClient != null ? serviceClient.getHostAppId(userInfo.getLoginTypeString()) : "";

		// the token itself is masked in the log
		LogFacade.logEvent("GameLoginGameCenterController", "getLoginGameCenterWupRequest " + "req:"+String.format("stTokenInfo.iTokenType:%s stTokenInfo.sToken%s stTokenInfo.sAppID:%s", request.extra.tokenType, request.extra.token != null ? "***" : null, request.extra.appId));

		return request;
	}

	/**
	 * Public because LoginTokenRefreshCallback also reports through it. Without a listener, the
	 * result is only logged.
	 */
	public void notifyLoginFinish(LoginData.LoginResultData loginRet) {
		LogFacade.logEvent("GameLoginGameCenterController",
				"onLoginFinish: data " + loginRet);
		if (resultListener != null) {
			resultListener.onLoginResult(loginRet);
		}
	}

	public void setResultListener(LoginResultListener lisnter) {
		resultListener = lisnter;
	}

	/*
	 * 登录结果监听接口
	 */
	public interface LoginResultListener {
		void onLoginResult(LoginData.LoginResultData ret);

	}
}
