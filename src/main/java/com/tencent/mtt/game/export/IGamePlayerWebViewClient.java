package com.tencent.mtt.game.export;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import java.io.File;

import org.json.JSONObject;

/**
 * Page events plus requests coming from the game page. Most requests return void and take a raw
 * ValueCallback, so any result reaches the page only through that callback. doExit and doSendMsg
 * take no callback, so nothing is returned for them. loadResource and getValue answer
 * synchronously.
 */
public interface IGamePlayerWebViewClient {

    /**
     * Mirrors the android WebViewClient.onPageStarted signature without the WebView argument.
     */
    void onPageStarted(String url , Bitmap bitmap);

    void onPageFinished(String url);

    void onGameInit(String gameId);

    /**
     * 页面重新加载
     */
    void onPageReload();

    /**
     * 用name/version唯一确定这个离线包的本地下载资源
     * @param assertName
     * @param assertVersion
     * @return
     */
    File loadResource(String assertName , String assertVersion);

    /**
     * 预加载离线包
     */
    void preloadResources(Context context , String msg , String options , boolean needCheckVersion , ValueCallback valueCallback);

    /**
     * 创建快捷方式
     * @param object
     * @param valueCallback
     */
    void doCreateShortCut(JSONObject object , ValueCallback valueCallback);

    /**
     * 获取用户信息
     * @param object
     * @param valueCallback
     */
    void doGetUserInfo(JSONObject object , ValueCallback valueCallback);

    /**
     * 退出
     */
    void doExit();

    /**
     * 登录
     * @param object
     */
    void doLogin(JSONObject object , ValueCallback valueCallback);

    /**
     * 获取可用登录列表
     * @param object
     */
    void doGetAvailableLoginType(JSONObject object, ValueCallback valueCallback);

    /**
     * 分享
     * @param object
     */
    void doShare(JSONObject object , ValueCallback valueCallback);

    /***
     * 获取好友列表
     * @param object
     */
    void doGetFriendIds(JSONObject object , ValueCallback valueCallback);

    /**
     * 游戏中调起支付
     * @param object
     * @param valueCallback
     */
    void doPay(JSONObject object , ValueCallback valueCallback);

    /**
     * 打开话题圈
     * @param object
     * @param valueCallback
     */
    void doOpenTopicCircle(JSONObject object , ValueCallback valueCallback);

    /**
     * 更多游戏
     * @param object
     * @param valueCallback
     */
    void doShowMoreGame(JSONObject object , ValueCallback valueCallback);

    /**
     * 展示广告
     *
     * @param object
     */
    void doShowAd(JSONObject object , ValueCallback valueCallback);

    /**
     * 退出登录
     * @param object
     * @param valueCallback
     */
    void doLogout(JSONObject object , ValueCallback valueCallback);

    /**
     * 发送消息到native
     * @param object
     */
    void doSendMsg(JSONObject object);

    /**
     * 刷新token
     * @param object
     * @param valueCallback
     */
    void doRefreshToken(JSONObject object, ValueCallback valueCallback);

    /**
     * 获取值
     * @param key
     */
    Object getValue(String key);

    /**
     * 加载页面错误
     * @param url
     * @param errorCode
     */
    void onReceivedError(String url , int errorCode);

    /**
     * Unlike onReceivedError, this takes no arguments, so the implementer is not told which URL
     * was rejected.
     */
    void  onInvalidGameUrl();
}
