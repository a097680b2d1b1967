/*
 * Static entry points for login work in the host. getAvailableLoginTypes gathers the usable login
 * types and hands them to an AvailableLoginTypesTask. doLogin parses the JSON parameters and runs
 * a GameLoginController quick login. getToken and getCachedAccountInfo pass service client calls
 * through adapter callbacks. getUserInfo and logout work on the account held by GameAccountManager
 * for an appId. CountdownCallback joins the two asynchronous lookups in getAvailableLoginTypes.
 */
package com.tencent.mtt.game.internal.login;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {
	static String logTag = "QBGameLoginUtils";

	public static void getAvailableLoginTypes(Context ctx,
			IGamePlayerDefaultServiceClient serviceClient, String appId,
			final ValueCallback cb,
			String additionalParamJsonStr) {
		LogFacade.logEvent(logTag, "doGetAvailableLoginType " + String.format("appid:%s rawJson:%s", appId, additionalParamJsonStr));
		
		// One-element holders passed to the wx and qq callbacks so those callbacks have a slot to
		// write into.
		final GameUserInfo[] wxInfo = { null };

		final GameUserInfo[] qqInfo = { null };

		// Synchronized because the list is shared by the wx callback, the qq callback and the
		// final task.
		final List<IGamePlayerService.LoginType> availableLoginTypes = Collections
				.synchronizedList(new ArrayList<IGamePlayerService.LoginType>());

		
		final Runnable work = new AvailableLoginTypesTask(availableLoginTypes, cb);
		boolean presetLoginType = false;
		
		
		String appPkg = ctx.getApplicationContext().getPackageName();

		// Inside the QQ or WeChat host, only that host's type is offered, and the task runs at
		// once without any lookup.
		if ("com.tencent.mobileqq".equalsIgnoreCase(appPkg)) {
			IGamePlayerService.LoginType loginType = new IGamePlayerService.LoginType("qq");
			availableLoginTypes.add(loginType);
			presetLoginType = true;
		}
		else if ("com.tencent.mm".equalsIgnoreCase(appPkg)) {
			IGamePlayerService.LoginType loginType = new IGamePlayerService.LoginType("wx");
			availableLoginTypes.add(loginType);
			presetLoginType = true;
		}
		
		if (presetLoginType) {
			work.run();
			return;
		}
		
		// waits for both the wx and the qq lookup before reporting
		final CountdownCallback countdown = new CountdownCallback(2, work);

		// May be null when no account is cached for appId; it is handed to both callbacks as is.
		GameUserInfo cachedAccount = GameAccountManager.getInstance().getGameAuthInfo(appId);

		if (!TextUtils.isEmpty(serviceClient.getHostAppId("wx"))) {
			LoginUtils.getCachedAccountInfo("wx",
					serviceClient, new WxLoginTypeCallback(wxInfo, cachedAccount, 
							availableLoginTypes, countdown));
		} else {
			countdown.countDown();
		}

		if (!TextUtils.isEmpty(serviceClient.getHostAppId("qq"))) {
			LoginUtils.getCachedAccountInfo("qq",
					serviceClient, new QqLoginTypeCallback(qqInfo, cachedAccount, 
							availableLoginTypes, countdown));
		} else {
			countdown.countDown();
		}

	}

	
	public static void doLogin(Context ctx,
			IGamePlayerDefaultServiceClient serviceClient, String appId,
			String language, String nickname, String avatarUrl,
			ValueCallback loginResultCallback,
			String additionalParamJsonStr, GameStartInfo startInfo) {


		LogFacade.logEvent(logTag, "doLogin: "+additionalParamJsonStr);

		// With no callback there is nowhere to report, so nothing is started.
		if (loginResultCallback == null) {
			return;
		}

		try {
			JSONObject jsonObj = new JSONObject(additionalParamJsonStr);

			LoginData.LoginRequestData params = new LoginData.LoginRequestData(jsonObj);
			
			params.startInfo=startInfo;
			
			// Request data, service client and callback must all be set before quickLogin is
			// called.
			GameLoginController loginCtl = new GameLoginController(ctx);

			loginCtl.setRequestData(params);
			loginCtl.setServiceClient(serviceClient);
			loginCtl.setCallback(new LoginResultAdapter(loginResultCallback));
			loginCtl.quickLogin();

		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	public static void getToken(
			IGamePlayerDefaultServiceClient serviceClient, String loginType,
			String rawJson, ValueCallback callback) {
		LogFacade.logEvent(logTag, "getToken loginType:"+loginType);
		serviceClient.getToken(loginType, rawJson, new TokenCallback(callback));
	}

	public static void getUserInfo(IGamePlayerDefaultServiceClient serviceClient, String appId,
			String language, String avatarUrl,
			ValueCallback callback, String additionalParamJsonStr) {

		IGamePlayerService.UserInfoResult ret;
		GameUserInfo user = GameAccountManager.getInstance().getGameAuthInfo(appId);
		// With no cached account, a RET_FAILED result is sent and no service call is made.
		if (user == null) {
			ret = new IGamePlayerService.UserInfoResult(GameResultCode.RET_FAILED, "account info is empty", null);
			callback.onReceiveValue(ret);
			return;
		}

		IGamePlayerService.UserInfoData data = new IGamePlayerService.UserInfoData();
		
		// Only nickname and avatar come from the cached account. The other fields are always empty
		// strings.
		data.nickName = user.nickName;
		data.avatarUrl = user.avatarUrl;
		
		data.city = "";
		data.country = "";
		data.language = "";
		data.province = "";
		data.sex = "";

		ret = new IGamePlayerService.UserInfoResult(GameResultCode.RET_SUCCESS, "success", data);
		callback.onReceiveValue(ret);
	}

	public static void delegateLogin(IGamePlayerDefaultServiceClient serviceClient, String nickname,
			String language, String avatarUrl,
			ValueCallback loginResultCallback, String appId,
			GameStartInfo startInfo) {

		// appId is not forwarded; the refresh runs with the remaining arguments and startInfo.
		TokenRefreshManager.getInstance().refreshToken(nickname,language,avatarUrl, loginResultCallback, serviceClient, startInfo);
		
	}

	public static void getCachedAccountInfo(String loginType,
			IGamePlayerDefaultServiceClient serviceClient,
			ValueCallback callback) {
		LogFacade.logEvent(logTag, "getCachedAccountInfo loginType:"+loginType);
		
		serviceClient.getExistAccount(loginType, new CachedAccountCallback(
				callback));
	}

	public static void logout(JSONObject param,
			ValueCallback callback) {

		try {
			// Throws when "appid" is missing. The catch below then skips the logout entirely, and
			// the callback is not called.
			String appId = param.getString("appid");
			GameAccountManager.getInstance().logout(appId);
			
			if (callback != null) {
				// The success callback fires before the manager is marked not ready and before
				// listeners get the null account.
				callback.onReceiveValue(new IGamePlayerService.LogoutResult(GameResultCode.RET_SUCCESS, "logout succeed"));
			}
			
			GameAccountManager.getInstance().setReady(false);
			GameAccountManager.getInstance().notifyListeners(null,
					null, null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A thread-safe counter that runs onComplete exactly once, on the call that brings it to zero.
	 * Later calls push it below zero and do nothing. With a waitCount of 0, it never runs.
	 */
	static class CountdownCallback {
		private AtomicInteger remaining = null;
		private Runnable onComplete = null;

		public CountdownCallback(int waitCount, Runnable onComplete) {
			this.remaining = new AtomicInteger(waitCount);
			this.onComplete = onComplete;
		}

		public void countDown() {
			int r = remaining.addAndGet(-1);
			if (r == 0) {
				if (onComplete != null) {
					onComplete.run();
				}
			}
		}
	}

}
