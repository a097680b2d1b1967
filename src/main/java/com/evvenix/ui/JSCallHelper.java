/*
 * Connects a page shown in a WebView with the app in both directions. The page calls the
 * @JavascriptInterface methods (login, getData, onShare, onItemClick, onImgInfoResult), and the
 * static methods call back into the page by loading "javascript:wq.<function>(...)" URLs posted to
 * the web view's thread. getData hands out device and user fields only when isOwnPage accepts the
 * page's host. onItemClick dispatches on the "dataType" field to protected handlers; most of them
 * return RESULT_CODE_UNSUPPORT here until a subclass overrides them, and the rest open app pages
 * through AppEngine helpers. A static listener list is shared by all instances, and the handlers
 * that start pages cast mContext to Activity.
 */
package com.evvenix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.GuessHelper;
import com.evvenix.base.InitHelper;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.ShareBaseBean;
import com.evvenix.support.component.R;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Description: JSSDK中统一的接口文件，只需要继承这个类，并实现对应的接口功能，就可以兼容JSSDK的所有接口
 */
public class JSCallHelper {

    /**
     * Keys of the JSON object the page sends to onItemClick: DATA_TYPE picks the handler, and
     * DATA_URL or DATA_ID carries that handler's argument.
     */
    public static final String DATA_INFO = "dataInfo";
    public static final String DATA_TYPE = "dataType";
    public static final String DATA_URL = "url";
    public static final String DATA_ID = "dataId";

    public static final String DATA_ROLE_ID = "dataRoleId";
    public static final String DATA_ROLE_NAME = "dataRoleName";

    /**
     * Intent extra keys: JS_JSON_DATA carries the whole clicked object in sendBroadcast, and
     * JS_JSON_DATA_HIDE carries the unparsed getData argument in sendBroadcasttwo.
     */
    public static final String JS_JSON_DATA = "js_json_data";
    public static final String JS_JSON_DATA_HIDE = "js_json_data_hide";

    // ===========================================================
    // 以下定义与JSSDK统一的接口类型
    // ===========================================================
    // 返回的错误码
    public static final int RESULT_CODE_SUCCESS = 0;
    /**
     * Codes returned by the handler methods. onItemClick drops the return value, so only a caller
     * that invokes a handler directly sees them.
     */
    public static final int RESULT_CODE_USER_CANCEL = -1;
    public static final int RESULT_CODE_INVALID_PARAM = -2;
    public static final int RESULT_CODE_UNSUPPORT = -3;
    public static final int RESULT_CODE_USER_LOGINED = -4;
    public static final int RESULT_CODE_NETWORK_DISCONNECTED = -5;
    public static final int RESULT_CODE_UNKNOWN = -9;

    /**
     * Field names the page may request through getData. getValue maps each name to its source, and
     * getAllData fills all of them.
     */
    protected static final String TOKEN = "token";
    protected static final String USER_ID = "userId";
    protected static final String CLIENT_TIME = "clientTime";
    protected static final String DEVICE_ID = "deviceId";
    protected static final String APP_VERSION = "appVersion";
    protected static final String OS_VERSION = "osVersion";
    protected static final String USER_NAME = "nickName";
    protected static final String USER_PHONE = "phone";
    protected static final String USER_SEX = "sex";
    protected static final String USER_QQ = "qq";
    protected static final String USER_AVATAR = "avatar";


    /**
     * Values of "dataType" that onItemClick matches. Any value not matched there, including
     * CARD_DOWN and CARD_DETAIL, goes to sendBroadcast instead.
     */
    protected static final String DATA_TYPE_TOPIC = "topic";
    protected static final String DATA_TYPE_NEWS = "news";
    protected static final String DATA_TYPE_ALBUM = "album";
    protected static final String DATA_TYPE_USER = "user";
    protected static final String DATA_TYPE_VIDEO = "video";
    protected static final String DATA_TYPE_IMAGE = "image";
    protected static final String DATA_TYPE_APP = "app";
    protected static final String DATA_TYPE_INNER = "inner";
    protected static final String DATA_TYPE_OUTER = "outer";
    protected static final String DATA_TYPE_VIDEO_DOWNLOAD = "video_download";
    protected static final String DATA_TYPE_VIDEO_SOURCE = "video_source";
    protected static final String DATA_TYPE_COMPET_GROUP = "competition_group";
    protected static final String DATA_TYPE_EXPRESSION_EXCHANGE = "expressionExchange";
    protected static final String DATA_TYPE_SUBJECT = "dynamicTopic";

    protected static final String DATA_TYPE_CARD_DOWN = "card_down";
    protected static final String DATA_TYPE_CARD_DETAIL = "card_detail";

    protected static final String DATA_TYPE_GUESS_BET = "guess_bet";//竞猜投注
    protected static final String DATA_TYPE_GUESS_RANK = "guess_rank";//竞猜排行榜

    protected static final String DATA_TITLE = "";

    /**
     * Neither field is assigned in this class. isOwnPage reads mJsWebView, and every handler that
     * starts a page or sends a broadcast uses mContext.
     */
    protected WebView mJsWebView;
    protected Context mContext;
    protected boolean isX5Kit;

    /**
     * 页面类用来接收接口中的
     */
    public static interface PageFetureLitener {
        /**
         * Receives the exact string that was passed to notifyPageFetureListener.
         */
        public void handlePageFeture(String handlePageFeture);
    }

    /**
     * Static, so it is shared by every instance and by all static callers. It is created lazily on
     * the first add. Being an ArrayList, it keeps duplicates: a listener added twice is notified
     * twice, and each remove call takes out only one occurrence.
     */
    private static List<PageFetureLitener> mPageFetureListeners;

    public static void addPageFetureLitener(PageFetureLitener listener) {
        if (mPageFetureListeners == null) {
            mPageFetureListeners = new ArrayList<>();
        }
        mPageFetureListeners.add(listener);
    }

    public static void removePageFetureLitener(PageFetureLitener listener) {
        if (mPageFetureListeners != null) {
            mPageFetureListeners.remove(listener);
        }
    }

    /**
     * Listeners are called in the order they were added, on the calling thread. When nothing was
     * ever added, the call does nothing.
     */
    public static void notifyPageFetureListener(String handlePageFeture) {
        if (mPageFetureListeners != null) {
            for (PageFetureLitener listener : mPageFetureListeners) {
                listener.handlePageFeture(handlePageFeture);
            }
        }
    }

    // ===========================================================
    // 提供JSSDK调用的接口，统一定义，防止不一致，不要重写
    // ===========================================================

    /**
     * 获取JSSDK的回调，获取当前的分享信息
     *
     * @param webView
     * @param channel
     */
    public static void fetchShareInfo(final WebView webView, final String channel) {
        // A null web view turns the call into a no-op, because there is nothing to post to.
        if (webView == null) {
            return;
        }

        // The script is posted so that loadUrl runs on the web view's own thread, whichever thread
        // called this method.
        webView.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                // Builds javascript:wq.getShareData('<json>') with status SHARE_STATU_START. The
                // JSON is placed inside single quotes, so the page function receives it as a
                // string.
                sb.append("javascript:").append("wq.").append("getShareData").append("('")
                        .append(getShareParams(channel, SHARE_STATU_START)).append("')");
                final String fun = sb.toString();
                webView.loadUrl(fun);
            }
        });
    }

    /* 分享状态*/
    private static final int SHARE_STATU_START = 0;
    /**
     * Values sent in the "status" field built by getShareParams.
     */
    private static final int SHARE_STATU_SUSS = 1;
    private static final int SHARE_STATU_CANCEL = -1;
    private static final int SHARE_STATU_FAIL = 2;

    /**
     * 推送分享成功与否
     *
     * @param webView
     * @param channel
     * @param actionType
     */
    public static void pushShareInfo(final WebView webView, final String channel, final String actionType) {
        if (webView == null) {
            return;
        }

        webView.post(new Runnable() {
            @Override
            public void run() {
                int state;
                // Maps the action text to a status: "START" gives 0, "COMPLETE" gives 1, "CANCEL"
                // gives -1, and anything else gives 2. Because equals is called on the literal, a
                // null actionType also yields 2 instead of throwing.
                if ("START".equals(actionType)) {
                    state = SHARE_STATU_START;
                } else if ("COMPLETE".equals(actionType)) {
                    state = SHARE_STATU_SUSS;
                } else if ("CANCEL".equals(actionType)) {
                    state = SHARE_STATU_CANCEL;
                } else {
                    state = SHARE_STATU_FAIL;
                }

                StringBuilder sb = new StringBuilder();
                sb.append("javascript:").append("wq.").append("shareResponse").append("('")
                        .append(getShareParams(channel, state)).append("')");
                final String fun = sb.toString();
                webView.loadUrl(fun);
            }
        });
    }

    /**
     * Builds the JSON argument for both share callbacks. "game" is the text after the last dot of
     * the package name, so "com.example.foo" gives "foo"; a name with no dot gives the whole name,
     * since lastIndexOf returns -1 and adding 1 yields 0. "zhGame" is app_name with a fixed
     * substring removed, and "userId" comes from getUserIdDefaultZero.
     */
    private static String getShareParams(String channel, int state) {
        String packageName = AppEngine.getInstance().getApp().getPackageName();
        String appName = packageName.substring(packageName.lastIndexOf(".") + 1);
        String chineseGameName = AppEngine.getInstance().getApp().getString(R.string.app_name);
        chineseGameName = chineseGameName.replace("掌游宝", "");
        JSONObject json = new JSONObject();
        json.put("game", appName);
        json.put("zhGame", chineseGameName);
        json.put("channel", channel);
        json.put("userId", AppEngine.getInstance().getUserInfoHelper().getUserIdDefaultZero());
        json.put("status", state);
        return json.toJSONString();
    }

    /**
     * 由JSSDK调用查询一个URL的图片尺寸并会返回
     *
     * @param webView
     * @param url
     */
    public static void queryImageInfoByUrl(@NonNull final WebView webView, @NonNull final String url) {
        // No null check here; the @NonNull annotations place that duty on the caller.
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The "%1$s" placeholder is filled by String.format with url. Locale.US keeps the
                // formatting independent of the device locale. The script is logged before it is
                // loaded.
                StringBuilder sb = new StringBuilder();
                sb.append("javascript:").append("wq.").append("getImgInfoByUrl").append("('")
                        .append("%1$s')");
                final String fun = String.format(Locale.US, sb.toString(), url);
                LogTool.i(fun);
                webView.loadUrl(fun);
            }
        });
    }

    /**
     * 由JSSDK处理了客户端拉取的推送的信息
     *
     * @param webView
     * @param jsonStr
     */
    public static void onPushInfo(final WebView webView, final String jsonStr) {
        if (webView == null) {
            return;
        }

        webView.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                // toJSONString of a String yields a quoted, escaped JavaScript string literal, so
                // the page gets jsonStr as a single string argument. Each % becomes %25 because
                // javascript: URLs are percent-decoded before they run; for example "50%" is sent
                // as "50%25" and arrives as "50%".
                String arg = JSON.toJSONString(jsonStr).replace("%", "%25");
                sb.append("javascript:").append("wq.").append("onPushInfo").append("(").append(arg).append(")");
                final String fun = sb.toString();
                webView.loadUrl(fun);
            }
        });
    }

    // 客户端应用实现的JSSDK接口
    @JavascriptInterface
    public void login() {
        LogTool.e("evvenix_jssdk", "login");
        // Opens the login page only when the user is not logged in; otherwise the call does
        // nothing. The outcome returns through the activity result under
        // USER_ACCESS_REQUEST_CODE_LOGIN, which is why mContext must be an Activity.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            AppEngine.getInstance().getTopicHelper()
                    .gotoExternalPageForResult((Activity) mContext, TopicHelper.EXTERNAL_PAGE_LOGIN, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
        }
    }

    /**
     * params is expected to be a JSON array of field names. If parsing fails, the exception is
     * printed and jsonArray stays null, which then leads to the full data set for an own page.
     */
    @JavascriptInterface
    public String getData(String params) {
        LogTool.e("evvenix_jssdk", "getData:" + params);
        JSONArray jsonArray = null;
        try {
            jsonArray = JSON.parseArray(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This broadcast is sent before the own-page check, so any page whose argument contains
        // "page_feature" triggers it.
        if (params.contains("page_feature")) {
            sendBroadcasttwo(params);
        }
        if (!isOwnPage()) {
            return "{}";
        }
        // An empty or unparsable request returns every field from getAllData.
        if (jsonArray == null || jsonArray.isEmpty()) {
            return getAllData();
        }
        JSONObject jsonObject = new JSONObject();
        int len = jsonArray.size();
        // Names that getValue does not know, or whose value is null, are left out. For example,
        // ["userId","foo"] yields only {"userId":"..."}, and a repeated name just overwrites its
        // own entry.
        for (int i = 0; i < len; i++) {
            String name = jsonArray.getString(i);
            String value = getValue(name);
            if (null != value) {
                jsonObject.put(name, value);
            }
        }
        return jsonObject.toJSONString();
    }

    /**
     * Whether the page the web view shows is one of the app's own, on InitHelper.DEFAULT_DOMAIN (the domain of
     * its pages) or a host under it (game., static. ...); only those get the user's data. The address is read on
     * the main thread, where the web view lives: a bridge call comes on another.
     */
    protected boolean isOwnPage() {
        // The URL is read inside a FutureTask so that get() below can wait for the result of the
        // main-thread run.
        FutureTask<String> pageUrl = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return mJsWebView.getUrl();
            }
        });
        // On the main thread the task runs inline. Posting it and then blocking in get() would
        // wait forever, because the main thread could never run the posted task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            pageUrl.run();
        } else {
            new Handler(Looper.getMainLooper()).post(pageUrl);
        }
        try {
            // The host must equal the own host or end with "." plus it. "game.x.com" passes for
            // own host "x.com", while "notx.com" fails, because the leading dot requires a
            // whole-label suffix. Comparison ignores case. Any exception, whether from get() or
            // parsing, yields false.
            String host = Uri.parse(pageUrl.get()).getHost();
            String own = Uri.parse("http://" + InitHelper.DEFAULT_DOMAIN).getHost();
            return host != null && own != null && (host.equalsIgnoreCase(own)
                    || host.toLowerCase(Locale.US).endsWith("." + own.toLowerCase(Locale.US)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Resolves one requested name to its current value. Unknown names return null, which getData
     * then omits. clientTime is the current epoch milliseconds as text, appVersion is
     * GlobalDefine.APP_VERSION_CODE, and osVersion is the SDK level.
     */
    protected String getValue(String name) {
        String value = null;
        if (DEVICE_ID.equals(name)) {
            value = AppEngine.getInstance().getUserInfoHelper().getDeviceId();
        } else if (CLIENT_TIME.equals(name)) {
            value = String.valueOf(System.currentTimeMillis());
        } else if (USER_ID.equals(name)) {
            value = AppEngine.getInstance().getUserInfoHelper().getUserIdDefaultZero();
        } else if (TOKEN.equals(name)) {
            value = AppEngine.getInstance().getUserInfoHelper().getToken();
        } else if (APP_VERSION.equals(name)) {
            value = String.valueOf(GlobalDefine.APP_VERSION_CODE);
        } else if (OS_VERSION.equals(name)) {
            value = String.valueOf(android.os.Build.VERSION.SDK_INT);
        } else if (USER_NAME.equals(name)) {
            value = AppEngine.getInstance().getUserInfoHelper().getUserNickName();
        } else if (USER_PHONE.equals(name)) {
            value = AppEngine.getInstance().getUserInfoHelper().getUserPhone();
        } else if (USER_QQ.equals(name)) {
            value = AppEngine.getInstance().getUserInfoHelper().getUserQQ();
        } else if (USER_AVATAR.equals(name)) {
            value = AppEngine.getInstance().getUserInfoHelper().getUserAvatar();
        } else if (USER_SEX.equals(name)) {
            value = AppEngine.getInstance().getUserInfoHelper().getUserSex();
        }
        return value;
    }

    /**
     * Fills the same eleven keys that getValue resolves one by one. Keep the two methods in step
     * so that an empty request and a request naming every field return the same set.
     */
    protected String getAllData() {
        JSONObject json = new JSONObject();
        json.put(DEVICE_ID, AppEngine.getInstance().getUserInfoHelper().getDeviceId());
        json.put(CLIENT_TIME, String.valueOf(System.currentTimeMillis()));
        json.put(USER_ID, AppEngine.getInstance().getUserInfoHelper().getUserIdDefaultZero());
        json.put(TOKEN, AppEngine.getInstance().getUserInfoHelper().getToken());
        json.put(APP_VERSION, String.valueOf(GlobalDefine.APP_VERSION_CODE));
        json.put(OS_VERSION, String.valueOf(android.os.Build.VERSION.SDK_INT));
        json.put(USER_NAME, AppEngine.getInstance().getUserInfoHelper().getUserNickName());
        json.put(USER_PHONE, AppEngine.getInstance().getUserInfoHelper().getUserPhone());
        json.put(USER_QQ, AppEngine.getInstance().getUserInfoHelper().getUserQQ());
        json.put(USER_AVATAR, AppEngine.getInstance().getUserInfoHelper().getUserAvatar());
        json.put(USER_SEX, AppEngine.getInstance().getUserInfoHelper().getUserSex());
        return json.toJSONString();
    }

    /**
     * The argument is bound to ShareBaseBean. A parse error is printed and onSharePage is not
     * called. The base onSharePage returns -3, which equals RESULT_CODE_UNSUPPORT.
     */
    @JavascriptInterface
    public void onShare(String params) {
        LogTool.e("evvenix_jssdk", "onShare:" + params);
        try {
            onSharePage(JSON.parseObject(params, ShareBaseBean.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void onItemClick(String params) {
        LogTool.e("evvenix_jssdk", "onItemClick:" + params);

        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Invalid or empty JSON ends the call here, with no handler run and no broadcast sent.
        if (jsonObject == null) {
            return;
        }

        // A missing dataType gives null, which matches none of the branches and therefore falls
        // through to sendBroadcast. "app" reuses gotoInnerWebPage, the same handler as "inner".
        String type = jsonObject.getString(DATA_TYPE);
        if (DATA_TYPE_INNER.equals(type)) {
            gotoInnerWebPage(jsonObject);
        } else if (DATA_TYPE_OUTER.equals(type)) {
            gotoOuterWebPage(jsonObject);
        } else if (DATA_TYPE_SUBJECT.equals(type)) {
            gotoSubjectPage(jsonObject);
        } else if (DATA_TYPE_TOPIC.equals(type)) {
            gotoTopicPage(jsonObject);
        } else if (DATA_TYPE_NEWS.equals(type)) {
            gotoNewsPage(jsonObject);
        } else if (DATA_TYPE_USER.equals(type)) {
            gotoUserPage(jsonObject);
        } else if (DATA_TYPE_ALBUM.equals(type)) {
            gotoAlbumPage(jsonObject);
        } else if (DATA_TYPE_APP.equals(type)) {
            gotoInnerWebPage(jsonObject);
        } else if (DATA_TYPE_IMAGE.equals(type)) {
            onImageClick(jsonObject);
        } else if (DATA_TYPE_VIDEO.equals(type)) {
            onVideoClick(jsonObject);
        } else if (DATA_TYPE_VIDEO_DOWNLOAD.equals(type)) {
            onVideoDownloadClick(jsonObject);
        } else if (DATA_TYPE_VIDEO_SOURCE.equals(type)) {
            onVideoSourceClick(jsonObject);
        } else if (DATA_TYPE_GUESS_BET.equals(type)) {
            onGuessBetClick(jsonObject);
        } else if (DATA_TYPE_GUESS_RANK.equals(type)) {
            onGuessRankClick(jsonObject);
        } else if (DATA_TYPE_EXPRESSION_EXCHANGE.equals(type)) {
            onExpressionExchange(jsonObject);
        } else if (DATA_TYPE_COMPET_GROUP.equals(type)) {
            gotoNextCompetitionGroup(jsonObject);
        } else {
            sendBroadcast(jsonObject);
        }
    }

    @JavascriptInterface
    public void onImgInfoResult(String jsonstring) {
        LogTool.e("evvenix_jssdk", "onImgInfoResult:" + jsonstring);
        // Only JSONException is caught. Any other exception thrown by an overriding
        // onImgInfoResultReceived propagates to the bridge call.
        try {
            JSONObject jsonObject = JSON.parseObject(jsonstring);
            onImgInfoResultReceived(jsonObject);
        } catch (JSONException jsonE) {
            jsonE.printStackTrace();
        }
    }

    // ===========================================================
    // 以下为JSSDK回调接口，程序根据自己的逻辑，执行对应的功能
    // ===========================================================

    /**
     * 供JSSDK调用，向客户端发送广播
     *
     * @param jsonObject
     */
    protected void sendBroadcast(JSONObject jsonObject) {
        // Sends the whole object as text under JS_JSON_DATA on the action string below, for app
        // receivers to handle the types that onItemClick does not match. A failure is printed and
        // otherwise ignored.
        try {
            Intent intent = new Intent();
            intent.setAction("com.evvenix.broadcast.action.JS_INTERFACE");
            intent.putExtra(JS_JSON_DATA, jsonObject.toJSONString());
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 供JSSDK调用，向客户端发送广播
     *
     * @param params
     */
    protected void sendBroadcasttwo(String params) {
        // Passes the raw getData argument on unparsed, under a separate action and extra key.
        try {
            Intent intent = new Intent();
            intent.setAction("com.evvenix.broadcast.action.JS_SECOND_INTERFACE");
            intent.putExtra(JS_JSON_DATA_HIDE, params);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享的接口
     */
    protected int onSharePage(ShareBaseBean shareBaseBean) {
        return -3;
    }

    /**
     * 打开对应的竞猜界面
     */
    protected int goToCompetitionDetailPage(JSONObject params) {
        // An empty or absent dataId returns RESULT_CODE_INVALID_PARAM before any page is started;
        // otherwise the id is sent as "match_id".
        String dataId = params.getString(DATA_ID);
        if (TextUtils.isEmpty(dataId)) {
            return RESULT_CODE_INVALID_PARAM;
        }
        Bundle bundle = new Bundle();
        bundle.putString("match_id", dataId);
        AppEngine.getInstance().getGuessHelper().gotoExternalPage((Activity) mContext, GuessHelper.EXTERNAL_PAGE_MATCH_DETAIL, bundle);
        return RESULT_CODE_SUCCESS;
    }

    /**
     * 打开对应的竞猜界面
     */
    protected int goToCompetitionGroupPage(JSONObject params) {
        // Unlike goToCompetitionDetailPage, an empty or absent id is not rejected here; it is put
        // into the bundle as it is.
        String dataId = params.getString(DATA_ID);
        Bundle bundle = new Bundle();
        bundle.putString("matchcataid", dataId);
        AppEngine.getInstance().getGuessHelper().gotoExternalPage((Activity) mContext, GuessHelper.EXTERNAL_PAGE_MATCH_LIST, bundle);
        return RESULT_CODE_SUCCESS;
    }

    /**
     * 打开对应的竞猜界面
     */
    protected int onOpenBetSelect(JSONObject params) {
        return -3;
    }

    /**
     * 打开对应的竞猜投注界面
     */
    protected int onOpenBetTip(JSONObject params) {
        return -3;
    }

    /**
     * 打开对应游戏的充值界面
     *
     * @param params
     */
    protected int onOpenChargeClick(JSONObject params) {
        return -3;
    }

    /**
     * 点击打开单个图片
     */
    protected int onImageClick(JSONObject jsonObject) {
        // From here to gotoNextCompetitionGroup, the handlers are defaults that report
        // RESULT_CODE_UNSUPPORT or do nothing. A subclass overrides the ones its pages need, and
        // onItemClick reaches them through their dataType values.
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 点击打开单个视频
     */
    protected int onVideoClick(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 点击打开更新单个视频下载
     *
     * @param jsonObject
     * @return
     */
    protected int onVideoDownloadClick(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 点击打开更新单个视频详情
     *
     * @param jsonObject
     * @return
     */
    protected int onVideoSourceClick(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * JSSDK通知要求客户端处理对应事件
     *
     * @param jsonObject
     * @return
     */
    protected int onL5HandleEvent(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 启动表情的兑换界面
     *
     * @param jsonObject
     * @return
     */
    protected int onExpressionExchange(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * JSSDK更改当前页面标题
     *
     * @param title
     * @return
     */
    protected int onModifyPageTitle(String title) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * JSSDK回复评论回帖
     *
     * @param jsonObject
     * @return
     */
    protected int onReply(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * JSSDK跳转反馈
     *
     * @param jsonObject
     * @return
     */
    protected int onGotoFeedback(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 打开对应的游戏
     *
     * @param jsonObject
     * @return
     */
    protected int onOpenTencetGame(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 打开个人相册
     *
     * @param jsonObject
     * @return
     */
    protected int gotoAlbumPage(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 打开某个竞猜排行榜
     *
     * @param jsonObject
     * @return
     */
    protected int onGuessRankClick(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 竞猜投注
     *
     * @param jsonObject
     * @return
     */

    protected int onGuessBetClick(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    /**
     * 给JSSDK回调拉取到的图片信息回调
     *
     * @param jsonObject
     */
    protected void onImgInfoResultReceived(JSONObject jsonObject) {
    }

    /**
     * JSSDK更新状态
     *
     * @param jsonObject
     */

    protected void onUpOperate(JSONObject jsonObject) {
    }

    /**
     * 打开下一个赛事分组
     *
     * @param jsonObject
     * @return
     */
    protected int gotoNextCompetitionGroup(JSONObject jsonObject) {
        return RESULT_CODE_UNSUPPORT;
    }

    // ===========================================================
    // 以下为默认的JSSDK接口实现，大部分接口都可以有默认实现，如果要复写，在下面
    // ===========================================================

    /**
     * 打开对应的内置WebView
     */
    protected int gotoInnerWebPage(JSONObject jsonObject) {
        // Requires a non-empty "url". The menu is hidden only when "notNeedMenu" is the string
        // "1"; any other value, or no value, shows it.
        String url = jsonObject.getString(DATA_URL);
        if (TextUtils.isEmpty(url)) {
            return RESULT_CODE_INVALID_PARAM;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        if ("1".equals(jsonObject.getString("notNeedMenu"))) {
            bundle.putBoolean("IS_SHOW_MENU", false);
        } else {
            bundle.putBoolean("IS_SHOW_MENU", true);
        }

        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_WEBPLAY, bundle);
        return RESULT_CODE_SUCCESS;
    }

    /**
     * 打开跳转手机默认的外部WebPage
     */
    protected int gotoOuterWebPage(JSONObject jsonObject) {
        String url = jsonObject.getString(DATA_URL);
        if (TextUtils.isEmpty(url)) {
            return RESULT_CODE_INVALID_PARAM;
        }

        // Opens the URL with ACTION_VIEW, so the system picks the app that handles it. The null
        // check on mContext comes after the URI is built and returns RESULT_CODE_UNKNOWN instead
        // of starting anything.
        Intent intent = new Intent("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (mContext != null) {
            mContext.startActivity(intent);
        } else {
            return RESULT_CODE_UNKNOWN;
        }
        return RESULT_CODE_SUCCESS;
    }

    /**
     * 打开对应的时事频道
     */
    protected int gotoSubjectPage(JSONObject jsonObject) {
        String dataId = jsonObject.getString(DATA_ID);
        if (TextUtils.isEmpty(dataId)) {
            return RESULT_CODE_INVALID_PARAM;
        }

        // The same page index is used to check that TopicHelper has the page and to open it. When
        // the lookup returns null, the method reports RESULT_CODE_UNSUPPORT without navigating.
        if (AppEngine.getInstance().getTopicHelper().getInternalPage(6) == null) {
            return RESULT_CODE_UNSUPPORT;
        }
        Bundle param = new Bundle();
        param.putString("subject_id", dataId);
        AppEngine.getInstance().getTopicHelper().gotoPage((Activity) mContext, 6, param);
        return RESULT_CODE_SUCCESS;
    }

    /**
     * 打开对应的帖子详情页
     */
    protected int gotoTopicPage(JSONObject jsonObject) {
        String topicId = jsonObject.getString(DATA_ID);
        if (TextUtils.isEmpty(topicId)) {
            return RESULT_CODE_INVALID_PARAM;
        }

        // Same pattern with index 0. The id is required first, so an empty id gives
        // RESULT_CODE_INVALID_PARAM even when the page is missing.
        if (AppEngine.getInstance().getTopicHelper().getInternalPage(0) == null) {
            return RESULT_CODE_UNSUPPORT;
        }
        Bundle param = new Bundle();
        param.putString("topic_id", topicId);
        AppEngine.getInstance().getTopicHelper().gotoPage((Activity) mContext, 0, param);
        return RESULT_CODE_SUCCESS;
    }

    /**
     * 进入时事新闻页面
     *
     * @param jsonObject
     * @return
     */
    protected int gotoNewsPage(JSONObject jsonObject) {
        String newsId = jsonObject.getString(DATA_ID);
        if (TextUtils.isEmpty(newsId)) {
            return RESULT_CODE_INVALID_PARAM;
        }

        if (AppEngine.getInstance().getTopicHelper().getInternalPage(3) == null) {
            return RESULT_CODE_UNSUPPORT;
        }
        Bundle param = new Bundle();
        // The same id is stored under both "topic_id" and "info_id". "game" is copied only when
        // the key is present.
        param.putString("topic_id", newsId);
        param.putString("info_id", newsId);

        if (jsonObject.containsKey("game")) {
            param.putString("game", jsonObject.getString("game"));
        }
        AppEngine.getInstance().getTopicHelper().gotoPage((Activity) mContext, 3, param);
        return RESULT_CODE_SUCCESS;
    }

    /**
     * 进入个人信息页面
     *
     * @param jsonObject
     * @return
     */
    protected int gotoUserPage(JSONObject jsonObject) {
        String userId = jsonObject.getString(DATA_ID);
        if (TextUtils.isEmpty(userId)) {
            return RESULT_CODE_INVALID_PARAM;
        }
        Bundle param = new Bundle();
        // The id goes under both "user_id" and "userid" before the external user home page is
        // opened.
        param.putString("user_id", userId);
        param.putString("userid", userId);
        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_USERHOME, param);
        return RESULT_CODE_SUCCESS;
    }

    /**
     * Rejects empty or absent "content" with RESULT_CODE_INVALID_PARAM; otherwise it passes the
     * text to CommonUtils.copyString with mContext.
     */
    protected int onCopyContent(JSONObject jsonObject) {
        String content = jsonObject.getString("content");
        if (TextUtils.isEmpty(content)) {
            return RESULT_CODE_INVALID_PARAM;
        } else {
            CommonUtils.copyString(mContext, content);
            return RESULT_CODE_SUCCESS;
        }
    }

    /**
     * Same check as onCopyContent; non-empty "content" is shown as a toast on mContext.
     */
    protected int onShowTips(JSONObject jsonObject) {
        String content = jsonObject.getString("content");
        if (TextUtils.isEmpty(content)) {
            return RESULT_CODE_INVALID_PARAM;
        } else {
            ToastUtil.showToast(mContext, content);
            return RESULT_CODE_SUCCESS;
        }
    }
}
