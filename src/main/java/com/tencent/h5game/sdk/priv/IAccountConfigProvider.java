/*
 * Supplies app ids and an app secret for account sign-in to this package.
 */
package com.tencent.h5game.sdk.priv;

/**
 * 给插件内部用的CONFIG接口信息
 * 包括QQ的APPID，微信的APPID以及APPSECRET
 */
public interface IAccountConfigProvider {
    String getWxAppId();
    String getWxAppSecret();

    String getQcAppId();
}
