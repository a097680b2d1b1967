/*
 * Handles the token refresh that WupCallback starts after a 401 or 402 reply. A new token retries
 * the QB id request, and a need_relogin reply restarts doLogin with the cache bypassed. Any other
 * result is reported as failure code -7643131.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import org.json.JSONObject;

class RefreshTokenCallback2 implements ValueCallback {

  final WupCallback callback;

  RefreshTokenCallback2(WupCallback callback) {
    this.callback = callback;
  }

  public void handleRefreshResult(JSONObject value) {
    // A null reply returns with nothing reported.
    if (value == null) {
      return;
    }
    LogFacade.logEvent("GameLoginController", "refreshToken value" + value);
    // A reply without "result" defaults to -2 and takes the failure path.
    int result = value.optInt("result", -2);
    if (result == 0) {
      callback.controller.userInfo.tencentToken = value.optString("token");
      // retried is already true, so a second 401 or 402 on this request is reported as an error
      // instead of starting another refresh.
      callback.controller.requestQBId();
    } else {
      boolean needLogin = value.optBoolean("need_relogin", false);
      if (needLogin) {
        callback.controller.forceRelogin = true;
        callback.controller.doLogin();
      } else {
        callback.controller.onLoginCallback(callback.controller.userInfo.tencentUin, -7643131, null);
        // The server's errorCode goes into the message text, while the reported code stays
        // -7643131.
        callback.controller.notifyLoginError(GameResultCode.RET_FAILED, "token refresh not succ:" + value.optInt("errorCode"), -7643131);
      }
    }
  }

  @Override public void onReceiveValue(Object value) {
    handleRefreshResult((JSONObject) value);
  }
}
