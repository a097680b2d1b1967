/*
 * Handles the service client's login reply, a JSONObject whose "result" field picks the path. On
 * success it copies the account fields into the controller's userInfo, then either fetches the
 * missing QB id or goes on to the game center login. On cancel or error it reports the failure to
 * onLoginCallback and notifyLoginError and records an error stat.
 */
package com.tencent.mtt.game.internal.login;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

import org.json.JSONObject;

class LoginResponseCallback implements ValueCallback {

  final GameLoginController controller;

  LoginResponseCallback(GameLoginController controller) {
    this.controller = controller;
  }

  public void handleLoginResponse(JSONObject value) {
    // Shows again the loading UI that loginWithCachedAccount dismissed before the service client
    // login.
    controller.postShowLoading();
    LogFacade.logEvent("GameLoginController", "doLogin.onReceiveValue: " + value);
    // value must be non-null; a reply without "result" counts as RET_FAILED.
    int code = value.optInt("result", GameResultCode.RET_FAILED);
    if (code == GameResultCode.RET_SUCCESS) {
      // accountType wins. When it is absent (default -1) or negative, loginType is used instead;
      // e.g. {"loginType":2} gives type 2.
      controller.userInfo.type =  value.optInt("accountType", -1);
      if (controller.userInfo.type < 0) {
        controller.userInfo.type = value.optInt("loginType", 0);
      }
      controller.userInfo.tencentUin = value.optString("uin");
      controller.userInfo.tencentToken = value.optString("token");
      controller.userInfo.avatarUrl = value.optString("avatar");
      controller.userInfo.nickName = GameUtils.normalize(value.optString("nickName"));
      // A reply without qbid leaves an empty string, which sends the flow through requestQBId.
      controller.userInfo.qbId = value.optString("qbid", "");
      if (TextUtils.isEmpty(controller.userInfo.qbId)) {
        // login游戏中心，获取 qbId
        controller.requestQBId();
      } else {
        long duration = System.currentTimeMillis() - controller.startTime;
        GameStatEventInfo event =
                GameStatEventInfo.createSuccessStatEvent(2, "uin:"
                        + controller.userInfo.tencentUin, 1, duration);
        event.loginType = controller.requestData.loginType.equals("wx") ? 1 : 0;
        GamePlayerStatistics.getInstance().statGameQuality(event);
        // login游戏中心
        controller.loginGameCenter();
      }
    } else {
      GameStatEventInfo event = null;
      // A cancel reaches the caller as RET_FAILED with message "cancel", and the stat records code
      // -7643123 with category 0.
      if (code == GameResultCode.RET_CANCEL) {
        controller.onLoginCallback(controller.userInfo.tencentUin, -7643123, null);
        controller.notifyLoginError(GameResultCode.RET_FAILED, "cancel", -7643123);
        // support stat
        long duration = System.currentTimeMillis() - controller.startTime;
        event = GameStatEventInfo.createErrorStatEvent(2,
                0, -7643123,
                "Canceled uin:" + value.optString("uin"), 1, duration);
      } else {
        // errorCode defaults to -7643122; the stat uses category 300 and includes the server
        // message.
        int errcode = value.optInt("errorCode", -7643122);
        controller.onLoginCallback(controller.userInfo.tencentUin, errcode, null);
        controller.notifyLoginError(GameResultCode.RET_FAILED, value.optString("msg", ""), errcode);
        // support stat
        long duration = System.currentTimeMillis() - controller.startTime;
        event = GameStatEventInfo.createErrorStatEvent(2,
                300, errcode,
                value.optString("msg") + " uin:" + value.optString("uin"),
                1, duration);
      }
      // Both branches above create event, so it is set by this point.
      event.loginType = controller.requestData.loginType.equals("wx") ? 1 : 0;
      GamePlayerStatistics.getInstance().statGameQuality(event);
    }
  }

  @Override public void onReceiveValue(Object value) {
    handleLoginResponse((JSONObject) value);
  }
}
