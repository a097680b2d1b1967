/*
 * Declares the operations a game player hands off to its host app, including opening URLs,
 * creating and checking shortcuts, login, sharing, two payment channels, tokens, account reuse and
 * user-center access. Most actions report their outcome later as a string through a ValueCallback.
 * The capability checks and configuration lookups, such as the host app id, payment support and
 * shortcut permission, return their answer directly. The interface fixes no call order and no
 * shared state, so any sequencing lives in its callers and implementations.
 */
package com.tencent.mtt.game.export.gameservice;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

/**
 * Implementations are the host-side bridge; a game player can call only what is declared here.
 */
public interface IGamePlayerDefaultServiceClient {

    /**
     * Unlike most actions in this interface, the outcome comes back synchronously as the boolean
     * return rather than through a ValueCallback.
     */
    boolean doOpenUrl(String url);

    /**
     * 增加快捷方式
     */
    void doCreateShortcut(String name, Bitmap btm, String url, final ValueCallback<String> callback);

    /**
     * 登录接口
     */
    void doLogin(String appId, final ValueCallback<String> callback);

    /**
     * 分享接口
     */
    void doShare(String appId, String url, String title, String summary, int shareChannel, final ValueCallback<String> callback);

    /**
     * 调用微信支付接口
     */
    void doPayWxPayOrder(String sn, String offerId, boolean isSandbox, ValueCallback<String> callback);

    /**
     * 调用米大师支付接口
     */
    void doPayMidasOrder(String onfferId, String ts, String zoneId, String pf, boolean isSandbox, ValueCallback<String> callback);

    /**
     * 动态获取token值的方法
     */
    void getToken(String appId, String openId, final ValueCallback<String> callback);

    /**
     * 获取其他类型的token
     */
    String getOtherToken(String appId, String openId, String tokenType);

    /**
     * 刷新token方法
     */
    void refreshToken(String appId, String openId, final ValueCallback<String> callback);

    /**
     * 宿主是否支持微信支付
     */
    boolean getHostWxPaySupport();

    /**
     * 宿主是否支持米大师支付
     */
    boolean getHostMidasSupport();

    /**
     * 获取宿主的appId
     */
    String getHostAppId(String appId);

    /**
     * 获取宿主的米大师pf
     */
    String getHostMidasPf(String appId);

    /**
     * 获取宿主的米大师offerId
     */
    String getHostMidasOfferId();

    /**
     * 查询当前是否已经创建了快捷方式
     */
    boolean isGameShortcutExist(String gameId);

    /**
     * 游戏访问用户中心
     */
    void doVisitUserCenter(int type, String openId);

    /**
     * 游戏中心是否能访问用户中心
     */
    boolean canVisitUserCenter();

    /**
     * 获取可以复用的帐号及用户信息
     */
    void getExistAccount(String gameId, ValueCallback<String> callback);

    /**
     * 是否允许快捷方式创建
     */
    boolean canCreateShortcut();

    /**
     * 是否应拦截短信相关操作
     */
    boolean shouldOverrideSmsBehavior(String scope, String who);

    /**
     * 分享图片
     */
    void doSharePicture(String title, String summary, String type, String picUrl, int shareItem, ValueCallback callback);
}
