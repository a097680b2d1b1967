/*
 * Routes account requests from the game layer to host-supplied account managers chosen by an
 * integer type: 2 selects the wx manager and 1 the qc manager, and an unknown type or an empty
 * slot gets a fallback answer instead. Managers and app ids arrive through the setters; a
 * mandatory manager fills both slots at once and makes setWxAccount and setQcAccount ignore later
 * calls. initAccountManagers then fills empty slots by creating built-in proxies through
 * reflection when the matching app id is set, and always leaves a qc manager in place. Those
 * proxies receive this instance as their config provider and read app ids and the secret back from
 * it.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.interfaces.IHostAccountManager;
import com.tencent.h5game.sdk.interfaces.IMandatoryHostAccountManager;

import java.lang.reflect.Method;

public class AccountManagerProxy  implements IAccountConfigProvider,IHostAccountIdProvider
{
    private Context context = null;
    private IHostAccountManager wxAccountManager = null;
    private IHostAccountManager qcAccountManager = null;
    private IMandatoryHostAccountManager mandatoryAccountManager = null;
    private String wxAppId = "";
    private String wxAppSecret = "";
    private String qcAppId = "";

    public AccountManagerProxy(Context context)
    {
        this.context = context;
    }

    @Override
    public int getAccountType()
    {
        // Returns -1 while no mandatory manager is set; otherwise the mandatory manager's
        // logged-in type decides.
        if(mandatoryAccountManager == null)
        {
            return -1;
        }
        return mandatoryAccountManager.getHostLoggedInType();
    }

    /**
     * Any type other than 1 or 2 gives null, and a known type can also give null while its slot is
     * empty; callers treat both cases alike.
     */
    private IHostAccountManager getAccountManager(int type)
    {
        if (type == 2)
        {
            return wxAccountManager;
        }
        else if (type == 1)
        {
            return qcAccountManager;
        }
        return null;
    }

    /**
     * Type 1 never yields null: the stored qc id while a qc manager is set, else the same literal
     * that initAccountManagers stores. Type 2 yields the wx id only while a wx manager exists, and
     * every other case returns null.
     */
    public String getAppId(int type)
    {
        if (type == 1)
        {
            if (qcAccountManager != null) {
                return qcAppId;
            }
            return "YOUR_QC_APP_ID";
        }
        if ((type == 2) && (wxAccountManager != null))
        {
            return wxAppId;
        }
        return null;
    }

    @Override
    public void getExistAccount(int accounttype, ValueCallback callback)
    {
        IHostAccountManager mgr = getAccountManager(accounttype);
        if (mgr != null)
        {
            mgr.getExistAccount(accounttype, callback);
            return;
        }
        // The callback still fires, with null, so the caller's flow completes; callback must be
        // non-null or this line throws.
        callback.onReceiveValue(null);
    }

    @Override
    public void getToken(int type, String openId, ValueCallback callback)
    {
        IHostAccountManager mgr = getAccountManager(type);
        if (mgr != null)
        {
            mgr.getToken(type, openId, callback);
            return;
        }
        // A missing manager reports an empty token string, where the account, refresh and login
        // fallbacks report null.
        callback.onReceiveValue("");
    }

    @Override
    public String getOtherToken(int platform, String tokenType, int accountType)
    {
        // The manager is chosen by platform, not by accountType.
        IHostAccountManager mgr = getAccountManager(platform);
        if (mgr != null) {
            return mgr.getOtherToken(platform, tokenType, accountType);
        }
        return "";
    }

    @Override
    public void refreshToken(int platform, String token, ValueCallback callback) {
        IHostAccountManager mgr = getAccountManager(platform);
        if (mgr != null)
        {
            mgr.refreshToken(platform, token, callback);
            return;
        }
        callback.onReceiveValue(null);
    }

    public void initAccountManagers()
    {
        // Looper.prepare throws if the thread already has a looper, hence the check.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Method m;
        // Runs only when a wx id is stored and no wx manager was supplied, so a host-supplied
        // manager is never replaced.
        if ((!TextUtils.isEmpty(this.wxAppId)) && (wxAccountManager == null)) {
            try
            {
                Class clz = Class.forName("com.tencent.h5game.sdk.wxsupply.BuiltinWXAPIProxy");
                m = clz.getMethod("createInstance", new Class[] {
                        Context.class,
                        IAccountConfigProvider.class});
                // createInstance is static, so the receiver is null; this proxy is passed as the
                // IAccountConfigProvider.
                Object res = m.invoke(null, new Object[] { this.context, this });
                // A missing class or method, a throw, or a result of another type leaves the slot
                // null; errors are only printed.
                if ((res != null) && ((res instanceof IHostAccountManager)))
                {
                    wxAccountManager = ((IHostAccountManager)res);
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        if ((!TextUtils.isEmpty(qcAppId)) && (qcAccountManager == null)) {
            try
            {
                Class clz = Class.forName("com.tencent.h5game.sdk.qcsupply.BuiltinQCAPIProxy");
                m = clz.getMethod("createInstance", new Class[] {
                        Context.class,
                        IAccountConfigProvider.class});
                Object res = m.invoke(null, new Object[] { this.context, this });
                if ((res != null) && ((res instanceof IHostAccountManager)))
                {
                    qcAccountManager = ((IHostAccountManager)res);
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
        // Whatever happened above, a qc manager exists afterwards: the default singleton, paired
        // with the literal id that getAppId(1) also reports.
        if (qcAccountManager == null)
        {
            qcAccountManager = DefaultQCAccountManager.getInstance(this.context);
            qcAppId = "YOUR_QC_APP_ID";
        }
    }

    public void setMandatoryAccount(String wxAppid, String qcAppId, IMandatoryHostAccountManager accountmanager)
    {
        // All three arguments are required; a call missing any of them changes nothing.
        if ((TextUtils.isEmpty(wxAppid)) || (TextUtils.isEmpty(qcAppId)) || (accountmanager == null)) {
            return;
        }
        this.wxAppId = wxAppid;
        this.qcAppId = qcAppId;
        // One object serves both types, so getAccountManager returns it for 1 and for 2.
        this.wxAccountManager = accountmanager;
        this.qcAccountManager = accountmanager;
        this.mandatoryAccountManager = accountmanager;
    }

    public void setWxAccount(String wxAppid, IHostAccountManager accountmanager)
    {
        // Ignored once a mandatory manager is set, which keeps that manager in both slots.
        if ((TextUtils.isEmpty(wxAppid)) || (accountmanager == null) || (mandatoryAccountManager != null)) {
            return;
        }
        this.wxAppId = wxAppid;
        this.wxAccountManager = accountmanager;
    }

    public void setWxAppCredentials(String wxAppid, String appSecret)
    {
        // Both values must be non-empty; the manager slot is untouched, and a wx id stored here
        // lets initAccountManagers create the built-in wx proxy.
        if ((TextUtils.isEmpty(wxAppid)) || (TextUtils.isEmpty(appSecret))) {
            return;
        }
        this.wxAppId = wxAppid;
        this.wxAppSecret = appSecret;
    }

    public void setQcAccount(String qcAppid, IHostAccountManager accountmanager)
    {
        if ((TextUtils.isEmpty(qcAppid)) || (accountmanager == null) || (mandatoryAccountManager != null)) {
            return;
        }
        this.qcAppId = qcAppid;
        this.qcAccountManager = accountmanager;
    }

    public void setQcAppId(String qcappid)
    {
        // Changes only the id, so an empty value is ignored rather than clearing it.
        if (TextUtils.isEmpty(qcappid)) {
            return;
        }
        this.qcAppId = qcappid;
    }

    @Override
    public String getWxAppId()
    {
        return this.wxAppId;
    }

    @Override
    public String getWxAppSecret()
    {
        return this.wxAppSecret;
    }

    @Override
    public String getQcAppId()
    {
        return this.qcAppId;
    }

    @Override
    public void login(Context context, int accounttype, ValueCallback callback)
    {
        IHostAccountManager mgr = getAccountManager(accounttype);
        if (mgr != null)
        {
            mgr.login(context, accounttype, callback);
            return;
        }
        // Same fallback as getExistAccount: null reaches the callback when no manager matches the
        // type.
        callback.onReceiveValue(null);
    }
}
