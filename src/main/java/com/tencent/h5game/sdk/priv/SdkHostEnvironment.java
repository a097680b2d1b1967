/*
 * A process-wide singleton that implements the host environment configuration API by forwarding
 * each setter to one of three helpers: an account proxy, a share manager or a payment proxy.
 * Setters only record configuration in those helpers. init then initializes the account and share
 * helpers and passes them, the current payment proxy and two app ids read from the account proxy
 * to HostServiceImpl.init. The payment proxy exists only after setPaymentSupport receives a
 * non-null pay center.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;

import com.tencent.h5game.sdk.interfaces.IHostAccountManager;
import com.tencent.h5game.sdk.interfaces.IHostEnvironment;
import com.tencent.h5game.sdk.interfaces.IHostLinkOpener;
import com.tencent.h5game.sdk.interfaces.IHostPayCenter;
import com.tencent.h5game.sdk.interfaces.IHostShareCenter;
import com.tencent.h5game.sdk.interfaces.IMandatoryHostAccountManager;

public class SdkHostEnvironment implements IHostEnvironment
{
    private Context appContext;
    private AccountManagerProxy accountBridge;
    private HostShareManager shareBridge;
    private PayCenterProxy paymentBridge;
    private static SdkHostEnvironment instance;
    
    /**
     * Keeps the application context, not the caller's context, so the long-lived singleton does
     * not hold on to an Activity.
     */
    private SdkHostEnvironment(final Context ctx) {
        this.accountBridge = null;
        this.shareBridge = null;
        this.paymentBridge = null;
        this.appContext = ctx.getApplicationContext();
        this.accountBridge = new AccountManagerProxy(this.appContext);
        this.shareBridge = new HostShareManager(this.appContext);
    }
    
    /**
     * Synchronized so concurrent first calls create a single instance; after the first call the
     * ctx argument is ignored.
     */
    public static synchronized SdkHostEnvironment getInstance(final Context ctx) {
        if (SdkHostEnvironment.instance == null) {
            SdkHostEnvironment.instance = new SdkHostEnvironment(ctx);
        }
        return SdkHostEnvironment.instance;
    }
    
    /**
     * HostServiceImpl receives the paymentBridge reference current at this moment. A later
     * setPaymentSupport replaces only this field and does not change the object already handed
     * over.
     */
    public void init() {
        this.accountBridge.initAccountManagers();
        this.shareBridge.initShareCenters();
        // getAppId is read with 2 and then 1, filling HostServiceImpl.init's second and third
        // arguments in that order.
        HostServiceImpl.init(this.appContext, this.accountBridge.getAppId(2), this.accountBridge.getAppId(1), this.accountBridge, this.shareBridge, this.paymentBridge);
    }
    
    @Override
    public void disableShareOption(final int shareChannel) {
        this.shareBridge.disableShareChannel(shareChannel);
    }
    
    @Override
    public void setExternalLinkSupport(final IHostLinkOpener opener) {
        this.shareBridge.setLinkOpener(opener);
    }
    
    @Override
    public void setMandatoryAccManager(final String uniqueId, final String tokenKey, final IMandatoryHostAccountManager manager) {
        this.accountBridge.setMandatoryAccount(uniqueId, tokenKey, manager);
    }
    
    @Override
    public void setPaymentSupport(final IHostPayCenter payCenter) {
        // A null pay center clears the payment proxy instead of wrapping null.
        if (payCenter != null) {
            this.paymentBridge = new PayCenterProxy(payCenter);
        }
        else {
            this.paymentBridge = null;
        }
    }
    
    @Override
    public void setQqAccManager(final String uniqueId, final IHostAccountManager manager) {
        this.accountBridge.setQcAccount(uniqueId, manager);
    }
    
    @Override
    public void setQqConnectSupport(final String appId) {
        this.accountBridge.setQcAppId(appId);
    }
    
    @Override
    public void setShareCenter(final IHostShareCenter shareCenter) {
        this.shareBridge.setShareCenter(shareCenter);
    }
    
    @Override
    public void setShareSupport(final int uniqueId, final String token) {
        this.shareBridge.setQueryChannel(uniqueId, token);
    }
    
    @Override
    public void setShortcutSupport(final boolean mode, final String packageName) {
        this.shareBridge.setShortcutConfig(mode, packageName);
    }
    
    @Override
    public void setWechatSupport(final String uniqueId, final String tokenKey) {
        this.accountBridge.setWxAppCredentials(uniqueId, tokenKey);
    }
    
    @Override
    public void setWxAccManager(final String uniqueId, final IHostAccountManager manager) {
        this.accountBridge.setWxAccount(uniqueId, manager);
    }
}
