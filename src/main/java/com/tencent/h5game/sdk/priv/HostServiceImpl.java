/*
 * Bridges remote requests from the game to host-supplied interfaces: a login/account provider, a
 * share and user-center bridge and a pay bridge. init builds the shared singleton only when at
 * least one of the two app ids is non-empty. Platform strings become login types through
 * getLoginType, and calls whose host is missing answer with result -100, an empty string or false,
 * or do nothing. Asynchronous host answers come back through adapter callbacks that turn them into
 * JSON for the caller.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class HostServiceImpl extends com.tencent.h5game.sdk.priv.IGameHostBridgeRemoteService.Stub implements IWebViewBridge {
    /**
     * Set only by init; null until init has run with at least one non-empty app id.
     */
    private static HostServiceImpl instance;
    /**
     * An empty id makes getLoginType reject that platform.
     */
    private String wxAppId = "";
    private String qqAppId = "";
    /**
     * Each stays null until supplied to init.
     */
    private IHostAccountIdProvider loginHost = null;
    private IShareLinkBridge userCenterHost = null;
    private IPayCenterBridge payHost = null;

    private HostServiceImpl() {
    }

    /**
     * true maps to result -1 and false maps to -2. If msg is null, org.json drops the "msg" key.
     */
    public static JSONObject buildResult(String msg, boolean z) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result", z ? -1 : -2);
            jSONObject.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Result -2 with the throwable's message; a null message drops the msg key, as in buildResult.
     */
    public static JSONObject buildErrorResult(Throwable th) {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result", -2);
            jSONObject.put("msg", th.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Each qualifying call replaces the singleton. If both ids are empty, nothing changes and
     * getInstance keeps returning the earlier instance or null.
     */
    public static void init(Context context, String wxAppId, String qqAppId, IHostAccountIdProvider iHostAccountIdProvider, IShareLinkBridge iShareLinkBridge, IPayCenterBridge iPayCenterBridge) {
        if (!TextUtils.isEmpty(wxAppId) || !TextUtils.isEmpty(qqAppId)) {
            instance = new HostServiceImpl();
            instance.wxAppId = wxAppId;
            instance.qqAppId = qqAppId;
            if (iHostAccountIdProvider != null) {
                instance.loginHost = iHostAccountIdProvider;
            }
            if (iShareLinkBridge != null) {
                instance.userCenterHost = iShareLinkBridge;
            }
            if (iPayCenterBridge != null) {
                instance.payHost = iPayCenterBridge;
            }
        }
    }

    public static HostServiceImpl getInstance() {
        return instance;
    }

    /**
     * Always result -2; used when getLoginType rejects the platform.
     */
    public static JSONObject buildFailure(String msg) {
        return buildResult(msg, false);
    }

    /**
     * Maps "wx" to 2 and "qq" to 1 with exact-case matching, but only when the matching app id is
     * non-empty; anything else, including null, gives -1. Example: "qq" with qqAppId "" gives -1.
     */
    private int getLoginType(String platform) {
        int loginType;
        if ("wx".equals(platform) && !TextUtils.isEmpty(this.wxAppId)) {
            loginType = 2;
        } else if (!"qq".equals(platform) || TextUtils.isEmpty(this.qqAppId)) {
            loginType = -1;
        } else {
            loginType = 1;
        }
        return loginType;
    }

    /**
     * Result -100 marks a call whose host interface was not supplied to init, distinct from the -2
     * failures.
     */
    private static JSONObject hostNotImplemented() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("result", -100);
            jSONObject.put("msg", "host no impl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    @Override
    public String getHostInfo() throws RemoteException {
        return this.payHost == null ? "" : this.payHost.getHostMidasOfferId();
    }

    @Override
    public String queryValue(String platform) throws RemoteException {
        if (this.loginHost == null) {
            return "";
        }
        int accountType = this.loginHost.getAccountType();
        if ("wx".equals(platform)) {
            return (accountType == 2 || accountType == -1) ? this.wxAppId : "";
        }
        if ("qq".equals(platform)) {
            return (accountType == 1 || accountType == -1) ? this.qqAppId : "";
        }
        return "";
    }

    @Override
    public String queryWithParams(String platform, String accountId, String tokenName) throws RemoteException {
        IHostAccountIdProvider iHostAccountIdProvider;
        int tokenType = 1;
        if (this.loginHost == null) {
            return "";
        }
        int loginType = getLoginType(platform);
        if (loginType == -1) {
            return "";
        }
        if ("payToken".equalsIgnoreCase(tokenName)) {
            iHostAccountIdProvider = this.loginHost;
        } else if ("pfkey".equalsIgnoreCase(tokenName)) {
            iHostAccountIdProvider = this.loginHost;
            tokenType = 2;
        } else if (!"pf".equalsIgnoreCase(tokenName)) {
            return "";
        } else {
            iHostAccountIdProvider = this.loginHost;
            tokenType = 3;
        }
        return iHostAccountIdProvider.getOtherToken(loginType, accountId, tokenType);
    }

    @Override
    public void setOption(int i, String str) throws RemoteException {
        if (this.userCenterHost != null) {
            this.userCenterHost.visitUserCenter(i, str);
        }
    }

    @Override
    public void launchWebAction(Context context, int shareType, String shareUrl, String thumbnailUrl, String title, String description, int shareToApp, ValueCallback valueCallback) {
        if (this.userCenterHost == null) {
            valueCallback.onReceiveValue(hostNotImplemented());
        } else if (this.userCenterHost != null) {
            this.userCenterHost.share(context, shareType, shareUrl, thumbnailUrl, title, description, shareToApp, new ShareResultCallbackAdapter(this, valueCallback));
        }
    }

    @Override
    public void queryWebData(Context context, String platform, ValueCallback valueCallback) {
        JSONObject jSONObject;
        if (this.loginHost == null) {
            jSONObject = hostNotImplemented();
        } else {
            int loginType = getLoginType(platform);
            if (loginType == -1) {
                jSONObject = buildFailure("invalid login type");
            } else {
                AccountCallbackAdapter accountCallbackAdapter = new AccountCallbackAdapter(this, valueCallback);
                if (this.loginHost != null) {
                    this.loginHost.login(context, loginType, accountCallbackAdapter);
                    return;
                }
                return;
            }
        }
        valueCallback.onReceiveValue(jSONObject);
    }

    @Override
    public void submitWebData(Context context, String str, String str2, String str3, boolean z, ValueCallback valueCallback) {
        if (this.payHost == null) {
            valueCallback.onReceiveValue(hostNotImplemented());
        } else if (this.payHost != null) {
            this.payHost.pay(context, str, str2, str3, z, new PayResultCallbackAdapter(this, valueCallback));
        }
    }

    @Override
    public void shareImage(String appId, Bitmap bitmap, String title, IJsonValueCallback iJsonValueCallback) throws RemoteException {
        if (this.userCenterHost == null) {
            iJsonValueCallback.onResult(hostNotImplemented().toString());
        } else if (this.userCenterHost != null) {
            this.userCenterHost.shareImageWithCallback(appId, bitmap, title, new ShortcutResultCallbackAdapter(this, iJsonValueCallback));
        }
    }

    @Override
    public void registerCallback(String platform, IJsonValueCallback iJsonValueCallback) throws RemoteException {
        JSONObject jSONObject;
        if (this.loginHost == null) {
            jSONObject = hostNotImplemented();
        } else {
            int loginType = getLoginType(platform);
            if (loginType == -1) {
                jSONObject = buildFailure("invalid login type");
            } else {
                if (this.loginHost != null) {
                    this.loginHost.getExistAccount(loginType, new AccountResultCallback(this, iJsonValueCallback));
                }
                return;
            }
        }
        iJsonValueCallback.onResult(jSONObject.toString());
    }

    @Override
    public void callWithCallback(String platform, String accountId, IJsonValueCallback iJsonValueCallback) throws RemoteException {
        if (this.loginHost == null) {
            iJsonValueCallback.onResult(hostNotImplemented().toString());
        } else {
            int loginType = getLoginType(platform);
            if (loginType == -1) {
                iJsonValueCallback.onResult(buildFailure("invalid login type").toString());
            } else {
                this.loginHost.getToken(loginType, accountId, new TokenResultCallback(this, iJsonValueCallback));
            }
        }
    }

    @Override
    public String fetchValue(String str) throws RemoteException {
        return this.payHost == null ? "" : this.payHost.getPf(str);
    }

    @Override
    public void requestWithCallback(String platform, String accountId, IJsonValueCallback iJsonValueCallback) throws RemoteException {
        if (this.loginHost == null) {
            iJsonValueCallback.onResult(hostNotImplemented().toString());
        } else {
            int loginType = getLoginType(platform);
            if (loginType == -1) {
                iJsonValueCallback.onResult(buildFailure("invalid login type").toString());
            } else {
                this.loginHost.refreshToken(loginType, accountId, new RefreshTokenResultCallback(this, iJsonValueCallback));
            }
        }
    }

    @Override
    public boolean isAccountReady() throws RemoteException {
        return this.payHost != null;
    }

    @Override
    public boolean isShareEnabled() throws RemoteException {
        return this.userCenterHost == null ? false : this.userCenterHost.isShareEnabled();
    }

    @Override
    public boolean isPackageInstalled(String appId) throws RemoteException {
        return this.userCenterHost == null ? false : this.userCenterHost.openExternalLink(appId);
    }

    @Override
    public boolean isDebugMode() throws RemoteException {
        return this.userCenterHost == null ? false : this.userCenterHost.supportUserCenter();
    }

    @Override
    public boolean hasPermission(String url) throws RemoteException {
        return this.userCenterHost == null ? false : this.userCenterHost.doOpenUrl(url);
    }
}
