package com.tencent.mtt.game.internal.gameplayer.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import org.json.JSONObject;

/**
 * Forwards account calls from a JSON argument to the player service. When the service is null,
 * each method answers the callback directly with a RET_SERVICE_UNAVAILABLE result and the service
 * is never called.
 */
public class LoginProxy
{
  private IGamePlayerService service;

  public LoginProxy(IGamePlayerService paramIGamePlayerService)
  {
    this.service = paramIGamePlayerService;
  }

  public void login(JSONObject paramJSONObject, ValueCallback paramValueCallback)
  {
    // A null argument becomes an empty object, so every optString below yields "" and the log line
    // and toString never see null.
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "login: appid: " + paramJSONObject.optString("appid"));
    if (this.service == null)
    {
      // The callback is called without a null check, so callers must always pass one.
      paramValueCallback.onReceiveValue(new IGamePlayerService.LoginResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", "", "", "", "", 0L, "", ""));
    }
    else
    {
      String str1 = paramJSONObject.optString("appid");
      String str2 = paramJSONObject.optString("appsig");
      String str3 = paramJSONObject.optString("appsigData");
      String str4 = paramJSONObject.optString("loginType");
      // The whole JSON text is passed along with the extracted fields, so the service can read
      // keys this class does not pick out.
      this.service.doLogin(str1, str2, str3, str4, paramValueCallback, paramJSONObject.toString());
    }
  }

  public void logout(JSONObject paramJSONObject, ValueCallback paramValueCallback)
  {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "logout: jsonStr: " + paramJSONObject);
    if (this.service == null)
    {
      paramValueCallback.onReceiveValue(new IGamePlayerService.LogoutResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available"));
    }
    else
    {
      String str1 = paramJSONObject.optString("appid");
      String str2 = paramJSONObject.optString("qbopenid");
      // Only logout defaults loginType to "all"; login passes "" when the key is absent.
      String str3 = paramJSONObject.optString("loginType", "all");
      this.service.doLogout(str1, str2, str3, paramValueCallback, paramJSONObject.toString());
      // The open id is deregistered right after doLogout is called, without waiting for the
      // callback's result.
      GamePlayerStatistics.getInstance().deregisterQbOpenId();
    }
  }

  public void refreshToken(JSONObject paramJSONObject, ValueCallback paramValueCallback)
  {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "refreshToken: appid: " + paramJSONObject.optString("appid"));
    if (this.service == null)
    {
      paramValueCallback.onReceiveValue(new IGamePlayerService.RefreshTokenResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", "", 0L, ""));
    }
    else
    {
      String str1 = paramJSONObject.optString("appid");
      String str2 = paramJSONObject.optString("refreshToken");
      String str3 = paramJSONObject.optString("qbopenid");
      this.service.doRefreshToken(str1, str2, str3, paramValueCallback, paramJSONObject.toString());
      // Registers whatever qbopenid the request carried, which is "" when the key is absent.
      GamePlayerStatistics.getInstance().registerQbOpenId(str3);
    }
  }

  public void getGameFriends(JSONObject paramJSONObject, ValueCallback paramValueCallback)
  {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "getGameFriends: appid: " + paramJSONObject.optString("appid"));
    if (this.service == null)
    {
      // The friend, login-type and user-info results carry a null payload when unavailable, while
      // login and refreshToken use empty strings and 0.
      paramValueCallback.onReceiveValue(new IGamePlayerService.GetFriendIdsResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", null));
    }
    else
    {
      String str1 = paramJSONObject.optString("appid");
      String str2 = paramJSONObject.optString("appsig");
      String str3 = paramJSONObject.optString("qbopenid");
      String str4 = paramJSONObject.optString("qbopenkey");
      this.service.doGetFriendIds(str1, str2, str3, str4, paramValueCallback, paramJSONObject.toString());
    }
  }

  public void getAvailableLoginType(JSONObject paramJSONObject, ValueCallback paramValueCallback)
  {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "getAvailableLoginType: jsonStr: " + paramJSONObject);
    if (this.service == null)
    {
      paramValueCallback.onReceiveValue(new IGamePlayerService.AvailableLoginTypeResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", null));
    }
    else
    {
      String str = paramJSONObject.optString("appid");
      this.service.doGetAvailableLoginType(str, paramValueCallback, paramJSONObject.toString());
    }
  }

  public void getUserInfo(JSONObject paramJSONObject, ValueCallback paramValueCallback)
  {
    if (paramJSONObject == null)
      paramJSONObject = new JSONObject();

    LogFacade.logEvent("GamePlayerLoginProxy", "getUserInfo: appid: " + paramJSONObject.optString("appid"));
    if (this.service == null)
    {
      paramValueCallback.onReceiveValue(new IGamePlayerService.UserInfoResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", null));
    }
    else
    {
      String str1 = paramJSONObject.optString("appid");
      String str2 = paramJSONObject.optString("qbopenid");
      String str3 = paramJSONObject.optString("qbopenkey");
      this.service.doGetUserInfo(str1, str2, str3, paramValueCallback, paramJSONObject.toString());
    }
  }
}
