/*
 * Handles the token refresh reply for a LoginGameCenterController. When result is 0, it stores the
 * new token on the controller, marks the attempt as a relogin and resubmits. Otherwise it reports
 * RET_NEED_RELOGIN with stat 407. In both cases it then records phase 2 of the refresh stat.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

import org.json.JSONObject;

class LoginTokenRefreshCallback implements ValueCallback {
	final LoginGameCenterController controller;

	LoginTokenRefreshCallback(LoginGameCenterController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceiveValue(Object value) {
		// The value is expected to be a JSONObject; any other type fails the cast.
		JSONObject val = (JSONObject) value;
		handleTokenResult(val);
	}

	public void handleTokenResult(JSONObject val) {

		// A missing result reads as -2 and is treated as a failed refresh.
		int result = val.optInt("result", -2);

		if (result == 0) {

			controller.userInfo.tencentToken = val.optString("token");
			controller.isRelogin = true;
			// isRelogin must be set before resubmitting, so that a second code 11 ends the login
			// instead of refreshing again.
			controller.loginGameCenter();

		} else {

			LoginData.LoginResultData resultData = new LoginData.LoginResultData(
					GameResultCode.RET_NEED_RELOGIN,
					"Token Check And Refresh Failed, Need Relogin");
			controller.notifyLoginFinish(resultData);

			int loginType = controller.isRelogin ? 4 : 3;

			GameStatEventInfo stat = GameStatEventInfo.createErrorStatEvent(3,
					407, loginType,
					System.currentTimeMillis() - controller.startTime);
			stat.loginType = controller.userInfo.isWXAccount() ? 1 : 0;
			GamePlayerStatistics.getInstance().statGameQuality(stat,
					controller.requestData.appId);

		}

		GameStatEventInfo evt = new GameStatEventInfo();
		evt.eventType = 3;
		evt.eventResult = 4;
		evt.phase = 2;

		// Defaults to 0 when the reply has no errorCode.
		evt.extraErrCode = val.optInt("errorCode");
		evt.loginType = controller.userInfo.isWXAccount() ? 1 : 0;

		GamePlayerStatistics.getInstance().statGameQuality(evt,
				controller.requestData.appId);
	}
}
