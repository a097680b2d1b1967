/*
 * Handles the outcomes of the QB id request sent by requestQBId. A response with the id stores it
 * in userInfo, records a success stat and moves on to loginGameCenter. Service unavailable,
 * transport failure and a null response each report code -7643130 and record error stat 303. An
 * error reply of 401 or 402 triggers one token refresh through RefreshTokenCallback2, which
 * reaches the controller through this object; other error replies are reported as failures. The
 * ResultCallback overrides only cast their arguments and forward them to the typed handlers.
 */
package com.tencent.mtt.game.internal.login;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.model.QBIdRequest;
import com.tencent.mtt.game.base.model.IdResult;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

class WupCallback implements ResultCallback {

  /**
   * RefreshTokenCallback2 also reads the controller through this field.
   */
  final GameLoginController controller;

  WupCallback(GameLoginController controller) {
    this.controller = controller;
  }

  public void onServiceUnavailable(QBIdRequest request) {
    LogFacade.logEvent("GameLoginController", "doGetQBId.onWUPTaskFail");
    // The caller hears -7643130 first, then the login callback gets RET_FAILED with a short
    // reason.
    controller.onLoginCallback(controller.userInfo.tencentUin, -7643130, null);
    controller.notifyLoginError(GameResultCode.RET_FAILED, "serv not available", -7643130);
    // Measured from doLogin's startTime, so the duration covers the whole login so far.
    long duration = System.currentTimeMillis() - controller.startTime;
    GameStatEventInfo event = GameStatEventInfo.createErrorStatEvent(2, 303, -7643130, "serv not available uin:" + controller.userInfo.tencentUin, 1, duration);
    event.loginType = controller.requestData.loginType.equals("wx") ? 1 : 0;
    GamePlayerStatistics.getInstance().statGameQuality(event);
  }

  public void onWupTaskFail(QBIdRequest request, int code, String t) {
    LogFacade.logEvent("GameLoginController", "doGetQBId.onWUPTaskFail");
    controller.onLoginCallback(controller.userInfo.tencentUin, -7643130, null);
    controller.notifyLoginError(GameResultCode.RET_FAILED, "wup failed", -7643130);
    long duration = System.currentTimeMillis() - controller.startTime;
    GameStatEventInfo event = GameStatEventInfo.createErrorStatEvent(2, 303, -7643130, "wup fail  uin:" + controller.userInfo.tencentUin, 1, duration);
    event.loginType = controller.requestData.loginType.equals("wx") ? 1 : 0;
    GamePlayerStatistics.getInstance().statGameQuality(event);
  }

  public void onWupTaskSuccess(QBIdRequest request, IdResult response) {
    // A null response is reported like a transport failure, with its own message in both the
    // callback and the stat.
    if (response == null) {
      controller.onLoginCallback(controller.userInfo.tencentUin, -7643130, null);
      controller.notifyLoginError(GameResultCode.RET_FAILED, "wup resp is null", -7643130);

      long duration = System.currentTimeMillis() - controller.startTime;
      GameStatEventInfo event = GameStatEventInfo.createErrorStatEvent(2, 303, -7643130, "wup resp is null uin:" + controller.userInfo.tencentUin, 1, duration);
      event.loginType = controller.requestData.loginType.equals("wx") ? 1 : 0;
      GamePlayerStatistics.getInstance().statGameQuality(event);
    } else {
      LogFacade.logEvent("GameLoginController", "doGetQBId.onWUPTaskSuccess qbid:" + response.qbId);
      // qbId is stored before loginGameCenter, which builds its controller from userInfo.
      controller.userInfo.qbId = response.qbId;
      long duration = System.currentTimeMillis() - controller.startTime;
      GameStatEventInfo event = GameStatEventInfo.createSuccessStatEvent(2, "uin:" + controller.userInfo.tencentUin, 1, duration);
      event.loginType = controller.requestData.loginType.equals("wx") ? 1 : 0;
      GamePlayerStatistics.getInstance().statGameQuality(event);
      // login游戏中心
      controller.loginGameCenter();
    }

  }

  /**
   * Each ResultCallback method casts its arguments and forwards them to a typed handler; request
   * must be a QBIdRequest.
   */
  @Override public void onCancelled(Object request) {
    // A cancelled request is reported the same way as an unavailable service.
    onServiceUnavailable((QBIdRequest) request);
  }

  @Override public void onFailure(Object request, int errCode, String errDesc) {
    onWupTaskFail((QBIdRequest) request, errCode, errDesc);
  }

  @Override public void onResult(Object request, Object response) {
    onWupTaskSuccess((QBIdRequest) request, (IdResult) response);
  }

  public void onWupResponseFail(QBIdRequest request, int code, String msg) {
    // A refresh happens only for 401 or 402 and only if no retry has run yet; e.g. a first 401
    // refreshes, while a later 401 or any 500 goes to the error report.
    if ((code == 402 || code == 401) && !controller.retried) {
      controller.retried = true;
      // The login type string and uin identify the account to refresh; RefreshTokenCallback2
      // continues the flow.
      controller.serviceClient.refreshToken(controller.userInfo.getLoginTypeString(), controller.userInfo.tencentUin, new RefreshTokenCallback2(this));
    } else {
      controller.onLoginCallback(controller.userInfo.tencentUin, -7643130, null);
      controller.notifyLoginError(GameResultCode.RET_FAILED, "wup resp not succ:" + code, -7643130);
    }

    // The error stat is recorded in both branches, including when a refresh has just started.
    long duration = System.currentTimeMillis() - controller.startTime;
    GameStatEventInfo event = GameStatEventInfo.createErrorStatEvent(2, 303, -7643130, "wup resp icode:" + code + " uin:" + controller.userInfo.tencentUin, 1, duration);
    event.loginType = controller.requestData.loginType.equals("wx") ? 1 : 0;
    GamePlayerStatistics.getInstance().statGameQuality(event);
  }

  @Override public void onError(Object request, int errCode, String errDesc) {
    onWupResponseFail((QBIdRequest) request, errCode, errDesc);
  }
}
