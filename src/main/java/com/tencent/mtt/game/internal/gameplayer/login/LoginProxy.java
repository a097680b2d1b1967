/*
 * Forwards login-related requests from a JSON argument object to an IGamePlayerService. Each
 * method first turns a null argument into an empty object and logs the call. If no service was
 * given, it answers the callback at once with a RET_SERVICE_UNAVAILABLE result. Otherwise it reads
 * the named fields with optString, where a missing key gives an empty string, and passes them to
 * the matching do* method together with the whole request as a string; the service then answers
 * through the same callback. logout and refreshToken also update the qbopenid registered with
 * GamePlayerStatistics.
 */
package com.tencent.mtt.game.internal.gameplayer.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import org.json.JSONObject;

public class LoginProxy
{
  /**
   * May be null; in that case every method below answers with a service-unavailable result and
   * never reaches a do* call.
   */
  private IGamePlayerService service;

  public LoginProxy(IGamePlayerService service)
  {
    this.service = service;
  }

  public void login(JSONObject args, ValueCallback callback)
  {
    // Replacing null with an empty object lets the optString calls below run and return empty
    // strings instead of throwing.
    if (args == null)
      args = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "login: appid: " + args.optString("appid"));
    if (this.service == null)
    {
      // The empty strings and 0L fill the remaining result fields so the caller still gets a
      // complete LoginResult object with the failure code.
      callback.onReceiveValue(new IGamePlayerService.LoginResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", "", "", "", "", 0L, "", ""));
    }
    else
    {
      String appId = args.optString("appid");
      String appSig = args.optString("appsig");
      String appSigData = args.optString("appsigData");
      String loginType = args.optString("loginType");
      // args.toString() hands over the full request, including any keys not read into the separate
      // parameters above.
      this.service.doLogin(appId, appSig, appSigData, loginType, callback, args.toString());
    }
  }

  public void logout(JSONObject args, ValueCallback callback)
  {
    if (args == null)
      args = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "logout: jsonStr: " + args);
    if (this.service == null)
    {
      callback.onReceiveValue(new IGamePlayerService.LogoutResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available"));
    }
    else
    {
      String appId = args.optString("appid");
      String qbOpenId = args.optString("qbopenid");
      // A missing loginType becomes "all" here, while login passes an empty string for the same
      // missing key.
      String loginType = args.optString("loginType", "all");
      this.service.doLogout(appId, qbOpenId, loginType, callback, args.toString());
      // This runs as soon as doLogout returns, before or regardless of the result later delivered
      // to the callback.
      GamePlayerStatistics.getInstance().deregisterQbOpenId();
    }
  }

  public void refreshToken(JSONObject args, ValueCallback callback)
  {
    if (args == null)
      args = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "refreshToken: appid: " + args.optString("appid"));
    if (this.service == null)
    {
      callback.onReceiveValue(new IGamePlayerService.RefreshTokenResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", "", 0L, ""));
    }
    else
    {
      String appId = args.optString("appid");
      String refreshToken = args.optString("refreshToken");
      String qbOpenId = args.optString("qbopenid");
      this.service.doRefreshToken(appId, refreshToken, qbOpenId, callback, args.toString());
      // The qbopenid taken from the request is registered even when the key is missing, in which
      // case it is the empty string.
      GamePlayerStatistics.getInstance().registerQbOpenId(qbOpenId);
    }
  }

  public void getGameFriends(JSONObject args, ValueCallback callback)
  {
    if (args == null)
      args = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "getGameFriends: appid: " + args.optString("appid"));
    if (this.service == null)
    {
      // A failed friends lookup carries null as its list, not an empty one.
      callback.onReceiveValue(new IGamePlayerService.GetFriendIdsResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", null));
    }
    else
    {
      String appId = args.optString("appid");
      String appSig = args.optString("appsig");
      String qbOpenId = args.optString("qbopenid");
      String qbOpenKey = args.optString("qbopenkey");
      this.service.doGetFriendIds(appId, appSig, qbOpenId, qbOpenKey, callback, args.toString());
    }
  }

  public void getAvailableLoginType(JSONObject args, ValueCallback callback)
  {
    if (args == null)
      args = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "getAvailableLoginType: jsonStr: " + args);
    if (this.service == null)
    {
      callback.onReceiveValue(new IGamePlayerService.AvailableLoginTypeResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", null));
    }
    else
    {
      String appId = args.optString("appid");
      this.service.doGetAvailableLoginType(appId, callback, args.toString());
    }
  }

  public void getUserInfo(JSONObject args, ValueCallback callback)
  {
    if (args == null)
      args = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "getUserInfo: appid: " + args.optString("appid"));
    if (this.service == null)
    {
      callback.onReceiveValue(new IGamePlayerService.UserInfoResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", null));
    }
    else
    {
      String appId = args.optString("appid");
      String qbOpenId = args.optString("qbopenid");
      String qbOpenKey = args.optString("qbopenkey");
      this.service.doGetUserInfo(appId, qbOpenId, qbOpenKey, callback, args.toString());
    }
  }
}
