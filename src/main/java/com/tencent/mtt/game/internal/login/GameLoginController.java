/*
 * Drives one game login. doLogin looks for a usable cached account or asks the service client to
 * log in; a missing QB id is then fetched with a request, and the flow ends with a game center
 * login. Each step hands off to a callback object (CachedAccountCallback2, LoginResponseCallback,
 * WupCallback, RefreshTokenCallback2, GameCenterLoginListener) that reads and writes this
 * controller's package fields directly. userInfo builds up the account across these steps, and
 * startTime is the base for the durations recorded in the quality statistics. A saved game center
 * result is reported through doSaveInfo and failures through notifyLoginError, both via the
 * callback given to setCallback.
 */
package com.tencent.mtt.game.internal.login;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.model.QBIdRequest;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

public class GameLoginController extends BaseLoginController {

  /**
   * Must be set before doLogin; it serves the fresh login, the host app id lookup and the token
   * refresh.
   */
  IGamePlayerDefaultServiceClient serviceClient;

  /**
   * Replaced by setRequestData. loginType must be non-null because each stat event calls equals on
   * it, and appId selects the stored account.
   */
  LoginData.LoginRequestData requestData = new LoginData.LoginRequestData();

  /**
   * Taken from the cached account or filled from the login response, then given qbId and qbOpenId
   * as later steps finish.
   */
  GameUserInfo userInfo = new GameUserInfo();

  /**
   * Must be set before any result is reported; notifyLoginResult and notifyLoginError call it
   * without a null check.
   */
  private LoginCallback callback;

  /**
   * Set at the start of each doLogin; each stat duration is the current time minus this value.
   */
  long startTime = -1;

  /**
   * When true, loginWithCachedAccount ignores any cached account and asks the service client to
   * log in again.
   */
  boolean forceRelogin;

  /**
   * Limits the relogin or token refresh retry to one attempt.
   */
  boolean retried;

  public interface LoginCallback {

    void onLoginResult(LoginData.LoginResultData resultData);
  }

  public GameLoginController(Context context) {
    super(context);
  }

  /**
   * Uses the cached account only when cacheChecked is false, the account is non-null and no forced
   * relogin is pending. Otherwise the loading UI is dismissed and the service client logs in;
   * LoginResponseCallback shows the loading UI again when the reply arrives.
   */
  void loginWithCachedAccount(GameUserInfo userInfo) {
    if (requestData.cacheChecked || userInfo == null || forceRelogin) {
      LogFacade.logEvent("GameLoginController", "doLogin without Cache. shouldForceRelogin:" + forceRelogin);
      postDismissLoading();
      serviceClient.doLogin(requestData.loginType, new LoginResponseCallback(this));
    } else {
      LogFacade.logEvent("GameLoginController", "doLogin with Cache: " + userInfo);
      this.userInfo = userInfo;
      // Without a QB id the cached account goes through requestQBId first, and WupCallback then
      // continues to loginGameCenter.
      if (TextUtils.isEmpty(this.userInfo.qbId)) {
        requestQBId();
      } else {
        long duration = System.currentTimeMillis() - startTime;
        GameStatEventInfo event = GameStatEventInfo.createSuccessStatEvent(2, "uin:" + this.userInfo.tencentUin, 1, duration);
        // "wx" maps to 1 and any other login type to 0; every stat event in this package uses the
        // same rule.
        event.loginType = requestData.loginType.equals("wx") ? 1 : 0;
        GamePlayerStatistics.getInstance().statGameQuality(event);
        loginGameCenter();
      }
    }
  }

  private void notifyLoginResult(LoginData.LoginResultData resultData) {
    LogFacade.logEvent("GameLoginController", "callbackLoginResult: " + resultData);
    callback.onLoginResult(resultData);
  }

  @Override
  protected void doLogin() {
    LogFacade.logEvent("GameLoginController", "doLogin shouldForceRelogin:" + forceRelogin);
    // Records the login trigger stat and restarts the clock before any lookup.
    GameStatEventInfo event = GameStatEventInfo.createTriggerStatEvent(2);
    event.loginType = requestData.loginType.equals("wx") ? 1 : 0;
    GamePlayerStatistics.getInstance().statGameQuality(event);

    startTime = System.currentTimeMillis();
    GameUserInfo cachedUserInfo = GameAccountManager.getInstance().getGameAuthInfo(requestData.appId);
    final GameUserInfo[] cachedValue = new GameUserInfo[]{null};
    // A stored account that is absent or not marked valid (valid != 1) sends the lookup to
    // LoginUtils, which answers through CachedAccountCallback2.
    if (cachedUserInfo == null || cachedUserInfo.valid != 1) {
      LoginUtils.getCachedAccountInfo(requestData.loginType, serviceClient, new CachedAccountCallback2(this, cachedValue));
    } else {
      // cachedValue[0] is still null here and cacheChecked is now true, so loginWithCachedAccount
      // takes its fresh login branch.
      requestData.cacheChecked = true;
      loginWithCachedAccount(cachedValue[0]);
    }
  }

  void notifyLoginError(int ret, String msg, int errorCode) {
    // errorCode only reaches the log; the callback receives just ret and msg.
    LogFacade.logEvent("GameLoginController", "callbackLoginResult: ret:" + ret + " msg:" + msg + " sResult:" + errorCode);
    callback.onLoginResult(new LoginData.LoginResultData(ret, msg));
  }

  public void setServiceClient(IGamePlayerDefaultServiceClient serviceClient) {
    LogFacade.logEvent("GameLoginController", "setServiceClient");
    this.serviceClient = serviceClient;
  }

  public void setRequestData(LoginData.LoginRequestData requestData) {
    LogFacade.logEvent("GameLoginController", "setLoginRequestData: " + requestData);
    this.requestData = requestData;
  }

  public void setCallback(LoginCallback callback) {
    this.callback = callback;
  }

  @Override
  protected boolean doSaveInfo(Object value) {
    LogFacade.logEvent("GameLoginController", "doSaveLoginData: " + value);
    // value must be a LoginResultData. The account is stored under its game's app id, where
    // getGameAuthInfo looks it up, then the caller is told, then listeners, then the manager is
    // marked ready.
    LoginData.LoginResultData resultData = (LoginData.LoginResultData) value;
    // qbOpenId comes from the game center result; the other account fields were set by earlier
    // steps.
    userInfo.qbOpenId = resultData.qbOpenId;
    GameAccountManager.getInstance().setLoginInfo(resultData.appId, userInfo);

    notifyLoginResult(resultData);
    GameAccountManager.getInstance().notifyListeners(this.userInfo.qbId, this.userInfo.qbOpenId, this.userInfo.nickName);
    GameAccountManager.getInstance().setReady(true);
    return true;
  }

  void requestQBId() {
    LogFacade.logEvent("GameLoginController", "doGetQBId");
    // The request carries the current account's uin, token and main token type, plus the host app
    // id for the login type; WupCallback receives the outcome.
    QBIdRequest wupReq = new QBIdRequest();
    wupReq.uin = userInfo.tencentUin;
    wupReq.loginType = requestData.loginType;
    wupReq.tokenInfo = new com.tencent.mtt.game.base.model.TokenInfo();
    wupReq.tokenInfo.appId = serviceClient.getHostAppId(requestData.loginType);
    wupReq.tokenInfo.token = userInfo.tencentToken;
    wupReq.tokenInfo.tokenType = userInfo.getMainTokenType();
    LogFacade.logEvent("GameLoginController", "doGetQBId wupReq: " + String.format("id:%s appid:%s", wupReq.uin, wupReq.tokenInfo.appId));
    RequestDispatcher.submit(wupReq, new WupCallback(this));
  }

  void loginGameCenter() {
    LogFacade.logEvent("GameLoginController", "doLoginGameCenter");
    // A new LoginGameCenterController is made on each call from the current userInfo and
    // requestData, and its result goes to GameCenterLoginListener.
    LoginGameCenterController loginGameCenterController = new LoginGameCenterController(context, userInfo, requestData);
    loginGameCenterController.setServiceClient(serviceClient);
    loginGameCenterController.setResultListener(new GameCenterLoginListener(this));
    loginGameCenterController.startLogin();
  }

  @Override
  protected void cancelLogin() {
    LogFacade.logEvent("GameLoginController", "doCancelLogin");
    // Reports RET_CANCEL, whereas a cancel reply handled in LoginResponseCallback is reported as
    // RET_FAILED.
    notifyLoginError(GameResultCode.RET_CANCEL, "Canceled.", -7643123);
  }
}
