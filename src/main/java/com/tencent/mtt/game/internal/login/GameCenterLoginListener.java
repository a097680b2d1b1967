/*
 * Routes the game center login outcome. Code 0 saves the account, RET_NEED_RELOGIN restarts
 * doLogin once with the cache bypassed, and anything else is reported as a failure.
 */
package com.tencent.mtt.game.internal.login;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

class GameCenterLoginListener implements LoginGameCenterController.LoginResultListener {

  final GameLoginController controller;

  GameCenterLoginListener(GameLoginController controller) {
    this.controller = controller;
  }

  @Override public void onLoginResult(LoginData.LoginResultData resultData) {
    LogFacade.logEvent("GameLoginController", "loginGameCenter.onLoginFinish: " + resultData);
    if (resultData.resultCode == 0) {
      // update account info and notify result
      controller.saveAccountInfo(controller.userInfo.tencentUin, resultData);
    } else if (resultData.resultCode == GameResultCode.RET_NEED_RELOGIN && !controller.retried) {
      controller.forceRelogin = true;
      controller.retried = true;
      controller.doLogin();
    } else {
      // The outcome goes both to onLoginCallback with the uin and to the login callback as
      // RET_FAILED with the server message.
      controller.onLoginCallback(controller.userInfo.tencentUin, -7643122, null);
      controller.notifyLoginError(GameResultCode.RET_FAILED, resultData.message, -1);
    }
  }
}
