/*
 * Base for third-party login helpers: keeps the context and the caller's login listener and
 * declares the login, validity-check and authorization-clearing operations a subclass implements.
 * BaseShareManager holds one instance and forwards its listener and public calls to it.
 */
package com.evvenix.share;

import android.content.Context;

import com.evvenix.share.interfaces.PlatInfoListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.share.interfaces.ThirdLoginListener;

/**
 * 与具体的APP无关的第三方登录相关
 */
public abstract class BaseThirdLoginUtils {
    private Context ctx;

    // 合作方的第三方登录回调
    protected ThirdLoginListener mThridLoginListener;

    public Context getContext() {
        return ctx;
    }

    protected BaseThirdLoginUtils(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * 对外提供登录回调
     */
    public void setThridLoginListener(ThirdLoginListener thridLoginListener) {
        this.mThridLoginListener = thridLoginListener;
    }


    /**
     * SSO授权
     */
    public abstract void login(ShareEnum.PlatformType platform);


    /**
     * 通过第三方平台的Platform对象来判断其登录是否有效
     */
    public abstract void checkPlatValid(ShareEnum.PlatformType[] platforms, PlatInfoListener listener);




    /**
     * 移除授权状态和本地缓存，下次授权会重新授权
     */
    public abstract void clearInfo();

    /**
     * 移除对应平台授权状态和本地缓存，下次授权会重新授权
     */
    public abstract void clearInfo(ShareEnum.PlatformType platform);

}
