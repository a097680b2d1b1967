/*
 * Bridges JavaScript running in a WebView to native app actions and user data. Each
 * @JavascriptInterface entry point turns its JSON argument into a map with parseParam. It then
 * checks the From key with isValidParam, and the feature name with
 * JSCallFeature.getSupportFeatures(mJsCallFeatureType) where needed. Next it either answers at
 * once or starts a native action. Every answer in this class goes through jsCallback, which posts
 * a javascript: URL that calls the page-supplied callback with three quoted strings. Login and
 * upOperate results arrive later: they wait as listeners in the static mJSCallMap until
 * notifyJSCallListener is called for their JSCallType.
 */
package com.evvenix.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.bean.ShareBaseBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LogTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jstool.infoz.JsInCenter;

/**
 * mContext, mJsWebView, the RESULT_CODE_ constants and handlers such as gotoInnerWebPage,
 * getAllData and isOwnPage are not declared here, so they come from JSCallHelper.
 */
public class JSCallHelper_new extends JSCallHelper {
    private static final String TAG = JSCallHelper_new.class.getSimpleName();

    /**
     * Keys for deferred results: nativeLogin registers under NATIVE_LOGIN and onUpOperateClick
     * under NATIVE_UPOPERATE.
     */
    public enum JSCallType {
        NATIVE_LOGIN, NATIVE_UPOPERATE
    }

    /**
     * Receives one deferred result; both listeners in this class treat state 0 as success and any
     * other value as failure.
     */
    public interface JSCallListener {
        public void handleResult(String result, int state);
    }

    /**
     * Static, so listeners from every instance share one list per type, and a single notify
     * answers all waiting requests of that type, whichever page made them.
     */
    protected static Map<JSCallType, List<JSCallListener>> mJSCallMap = new HashMap<JSCallType, List<JSCallListener>>();

    /**
     * Delivers to each waiting listener of the type, in registration order, and empties the list
     * as it goes, so each listener fires at most once. A type with no list does nothing. If a
     * listener throws, the loop stops and that listener and the ones after it stay registered.
     */
    public static void notifyJSCallListener(JSCallType jsCallType, String result, int state) {
        List<JSCallListener> List = mJSCallMap.get(jsCallType);
        if (List != null) {
            for (Iterator<JSCallListener> ite = List.iterator(); ite.hasNext(); ) {
                JSCallListener listener = ite.next();
                listener.handleResult(result, state);
                // Removal goes through the iterator; removing from the list directly while
                // iterating would throw ConcurrentModificationException.
                ite.remove();
            }
        }

    }

    /**
     * Creates the list on first use. Duplicates are kept, so two nativeLogin calls made while
     * logged out leave two listeners, and one notify answers both callbacks.
     */
    private static void addJSCallListener(JSCallType jsCallType, JSCallListener listener) {
        List<JSCallListener> listenerList = mJSCallMap.get(jsCallType);
        if (listenerList == null) {
            listenerList = new ArrayList<JSCallListener>();
            mJSCallMap.put(jsCallType, listenerList);
        }
        listenerList.add(listener);

    }

    /**
     * Feature set that decides which names count as supported; subclasses can replace the
     * TYPE_COMMON default.
     */
    protected JSCallFeature.FeatureType mJsCallFeatureType = JSCallFeature.FeatureType.TYPE_COMMON;

    /**
     * The From value must contain this text to pass isValidParam.
     */
    protected static final String KEY_JSSDK = "evvenixJSSDK";

    protected static final String KEY_FROM = "From";

    protected static final String KEY_CALLBACK_METHOD_NAME = "CallbackMethodName";

    protected static final String KEY_PARAMLIST = "ParamList";

    /**
     * The context is later cast to Activity for navigation, so those paths need an Activity here.
     * JsInCenter.Init runs once per constructed helper.
     */
    public JSCallHelper_new(final Context context, final WebView jsWebView) {
        this.mContext = context;
        mJsWebView = jsWebView;
        JsInCenter.Init(mContext);
    }

    /**
     * Always answers with the success code. The data is a JSON object holding the platform label,
     * the app version code and the supported feature list for mJsCallFeatureType.
     */
    @JavascriptInterface
    public void nativeSupportFeatures(String param) {
        LogTool.e("evvenix_jssdk", "nativeSupportFeatures:" + param);
        final Map<String, Object> params = parseParam(param);
        String from = (String) params.get(KEY_FROM);
        final String callbackMethod = (String) params.get(KEY_CALLBACK_METHOD_NAME);
        if (!isValidParam("getSupportFeatures", from, callbackMethod)) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("platform", "Andriod");
        jsonObject.put("version", GlobalDefine.APP_VERSION_CODE);
        jsonObject.put("supportList", new com.alibaba.fastjson.JSONArray(JSCallFeature.getSupportFeatures(mJsCallFeatureType)));
        jsCallback("getSupportFeatures", callbackMethod, jsonObject.toJSONString(), "0", RESULT_CODE_SUCCESS);
    }

    /**
     * When logged out, opens the login page for a result and waits on a NATIVE_LOGIN listener. No
     * answer reaches the page until notifyJSCallListener(NATIVE_LOGIN, ...) runs. When already
     * logged in, replies at once with state string "1" and RESULT_CODE_USER_LOGINED.
     */
    @JavascriptInterface
    public void nativeLogin(String param) {
        LogTool.e("evvenix_jssdk", "nativeLogin:" + param);
        final Map<String, Object> params = parseParam(param);
        String from = (String) params.get(KEY_FROM);
        final String callbackMethod = (String) params.get(KEY_CALLBACK_METHOD_NAME);
        if (!isValidParam("login", from, callbackMethod)) {
            return;
        }
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            // Casts mContext to Activity and uses the login request code, so the result returns to
            // that Activity.
            AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult((Activity) mContext, TopicHelper.EXTERNAL_PAGE_LOGIN, null,
                    UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
            // Registered after the login page is started; the result must be delivered by a later
            // notify call for this listener to run.
            addJSCallListener(JSCallType.NATIVE_LOGIN, new JSCallListener() {

                @Override
                public void handleResult(String result, int state) {
                    if (state == 0) {
                        // Success sends the full getAllData() string only to the app's own pages;
                        // other pages get "0". Failure sends state string "2" with the given code.
                        jsCallback("login", callbackMethod, isOwnPage() ? getAllData() : "0", "0", state);
                    } else {
                        jsCallback("login", callbackMethod, "0", "2", state);
                    }

                }
            });
        } else {
            jsCallback("login", callbackMethod, "0", "1", RESULT_CODE_USER_LOGINED);
        }
    }

    /**
     * Only the app's own pages get data. With no ParamList, or an empty one, the reply holds every
     * field from getAllUserData. Otherwise only the first name in the array is read, and the reply
     * holds that one property. For example, ["getUserId"] gives a one-key object, and the third
     * callback argument reads "getUserId:ok".
     */
    @JavascriptInterface
    public void nativeGetData(String param) {
        LogTool.e("evvenix_jssdk", "nativeGetData:" + param);
        final Map<String, Object> params = parseParam(param);
        String from = (String) params.get(KEY_FROM);
        final String callbackMethod = (String) params.get(KEY_CALLBACK_METHOD_NAME);
        if (!isValidParam("nativeGetData", from, callbackMethod)) {
            return;
        }
        if (!isOwnPage()) {
            // Pages that are not the app's own get the unsupported code and no data.
            jsCallback("nativeGetData", callbackMethod, "0", "1", RESULT_CODE_UNSUPPORT);
            return;
        }

        JSONArray jsObjectParam = null;
        try {
            // The cast throws ClassCastException when ParamList is not a JSON array, for example
            // an object or a string; that becomes an invalid-parameter reply.
            if (null != params.get(KEY_PARAMLIST)) {
                jsObjectParam = (JSONArray) params.get(KEY_PARAMLIST);
            }
        } catch (Exception e) {
            jsCallback("nativeGetData", callbackMethod, "0", "1", RESULT_CODE_INVALID_PARAM);
            return;
        }
        String data = null;
        String returnParam = "nativeGetData";
        if (jsObjectParam==null||jsObjectParam.isEmpty()) {
            //no paramList
            data = getAllUserData();
        } else {
            //have paramList
            com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
            String paramFeatureType = null;
            String value = null;
            // Always true here, because the empty case took the other branch.
            if (jsObjectParam.size() > 0) {
                paramFeatureType = jsObjectParam.getString(0);
                // Each recognised name fills value from one source. getGame, getImei and
                // getAndroidId can only be fetched this way, since getAllUserData leaves them out.
                if ("getDeviceId".equals(paramFeatureType)) {
                    value = AppEngine.getInstance().getUserInfoHelper().getDeviceId();
                } else if ("getClientTime".equals(paramFeatureType)) {
                    value = String.valueOf(System.currentTimeMillis());
                } else if ("getUserId".equals(paramFeatureType)) {
                    value = AppEngine.getInstance().getUserInfoHelper().getUserId();
                } else if ("getToken".equals(paramFeatureType)) {
                    value = AppEngine.getInstance().getUserInfoHelper().getToken();
                } else if ("getAppVersion".equals(paramFeatureType)) {
                    value = String.valueOf(GlobalDefine.APP_VERSION_CODE);
                } else if ("getOsVersion".equals(paramFeatureType)) {
                    value = String.valueOf(Build.VERSION.SDK_INT);
                } else if ("getNickname".equals(paramFeatureType)) {
                    value = AppEngine.getInstance().getUserInfoHelper().getUserNickName();
                } else if ("getPhone".equals(paramFeatureType)) {
                    value = AppEngine.getInstance().getUserInfoHelper().getUserPhone();
                } else if ("getQq".equals(paramFeatureType)) {
                    value = AppEngine.getInstance().getUserInfoHelper().getUserQQ();
                } else if ("getAvatar".equals(paramFeatureType)) {
                    value = AppEngine.getInstance().getUserInfoHelper().getUserAvatar();
                } else if ("getSex".equals(paramFeatureType)) {
                    value = AppEngine.getInstance().getUserInfoHelper().getUserSex();
                } else if ("getGame".equals(paramFeatureType)) {
                    value = GlobalDefine.APP_NAME;
                } else if ("getImei".equals(paramFeatureType)) {
                    value = AndroidApiUtils.getIMEI(mContext);
                } else if ("getAndroidId".equals(paramFeatureType)) {
                    value = AndroidApiUtils.getAndroidId(mContext);
                }
                // An unknown name, or a lookup that returns null, adds nothing, so the reply is
                // "{}" but still reports success.
                if (value != null) {
                    jsonObject.put(JSCallFeature.getProertyForFeature(paramFeatureType), value);
                }

                // The label echoes the requested name even when it was not recognised.
                returnParam= paramFeatureType;
            }
            data = jsonObject.toJSONString();
        }
        jsCallback(returnParam, callbackMethod, data, "0", RESULT_CODE_SUCCESS);
    }

    /**
     * ParamList must be a JSON object whose dataType is in the supported feature list. The
     * matching handler returns a status, with 0 meaning success, and the reply carries "0" or "1"
     * plus that code. upOperate is the one dataType whose answer is deferred.
     */
    @JavascriptInterface
    public void nativeOnItemClick(String param) {
        LogTool.e("evvenix_jssdk", "nativeOnItemClick:" + param);
        final Map<String, Object> params = parseParam(param);
        String from = (String) params.get(KEY_FROM);
        final String callbackMethod = (String) params.get(KEY_CALLBACK_METHOD_NAME);
        if (!isValidParam("nativeOnItemClick", from, callbackMethod)) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsObjectParam = null;
        try {
            jsObjectParam = (com.alibaba.fastjson.JSONObject) params.get(KEY_PARAMLIST);
        } catch (Exception e) {
            jsCallback("nativeOnItemClick", callbackMethod, "0", "1", RESULT_CODE_INVALID_PARAM);
            return;
        }
        if (jsObjectParam == null) {
            jsCallback("nativeOnItemClick", callbackMethod, "0", "1", RESULT_CODE_INVALID_PARAM);
            return;
        }
        String dataType = jsObjectParam.getString("dataType");
        List<Object> featureList = JSCallFeature.getSupportFeatures(mJsCallFeatureType);
        if (featureList == null || !featureList.contains(dataType)) {
            // A missing dataType is null and fails the contains check. The label then has no
            // feature name, so the third argument reads ":unsupported methods".
            jsCallback(dataType, callbackMethod, "0", "1", RESULT_CODE_UNSUPPORT);
            return;
        }
        int state = 0;
        if ("openInner".equals(dataType)) {
            state = gotoInnerWebPage(jsObjectParam);
        } else if ("openOuter".equals(dataType)) {
            state = gotoOuterWebPage(jsObjectParam);
        } else if ("openDynamicTopic".equals(dataType)) {
            state = gotoSubjectPage(jsObjectParam);
        } else if ("openTopic".equals(dataType)) {
            state = gotoTopicPage(jsObjectParam);
        } else if ("openNews".equals(dataType)) {
            state = gotoNewsPage(jsObjectParam);
        } else if ("openUserCenter".equals(dataType)) {
            state = gotoUserPage(jsObjectParam);
        } else if ("openAlbum".equals(dataType)) {
            state = gotoAlbumPage(jsObjectParam);
        } else if ("showImage".equals(dataType)) {
            state = onImageClick(jsObjectParam);
        } else if ("playVideo".equals(dataType)) {
            state = onVideoClick(jsObjectParam);
        } else if ("downloadVideo".equals(dataType)) {
            state = onVideoDownloadClick(jsObjectParam);
        } else if ("openVideoSource".equals(dataType)) {
            state = onVideoSourceClick(jsObjectParam);
        } else if ("openCompetitionDetail".equals(dataType)) {
            state = goToCompetitionDetailPage(jsObjectParam);
        } else if ("copyContent".equals(dataType)) {
            state = onCopyContent(jsObjectParam);
        } else if ("reply".equals(dataType)) {
            state = onReply(jsObjectParam);
        } else if ("upOperate".equals(dataType)) {
            // Returns without replying; the answer comes later through the NATIVE_UPOPERATE
            // listener.
            onUpOperateClick(jsObjectParam, dataType, callbackMethod);
            return;
        } else if ("showTips".equals(dataType)) {
            state = onShowTips(jsObjectParam);
        } else if ("guessBet".equals(dataType)) {
            state = onGuessBetClick(jsObjectParam);
        } else if ("guessRank".equals(dataType)) {
            state = onGuessRankClick(jsObjectParam);
        } else if ("openDownloader".equals(dataType)) {
            state = onDownloadClick(jsObjectParam);
        } else if ("openCharge".equals(dataType)) {
            state = onOpenChargeClick(jsObjectParam);
        } else if ("openCompetitionGroup".equals(dataType)) {
            state = gotoNextCompetitionGroup(jsObjectParam);
        } else if ("openSnatch".equals(dataType)) {
            state = goToRaid(jsObjectParam);
        } else if ("openLive".equals(dataType)) {
            state = goToLiveShow(jsObjectParam);
        } else if ("openFeedback".equals(dataType)) {
            state = onGotoFeedback(jsObjectParam);
        } else if ("expressionExchange".equals(dataType)) {
            // The result of onExpressionExchange is not used, so this dataType always reports
            // success.
            state = 0;
            onExpressionExchange(jsObjectParam);
        } else if ("openBetTip".equals(dataType)) {
            state = onOpenBetTip(jsObjectParam);
        } else if ("openBetSelect".equals(dataType)) {
            state = onOpenBetSelect(jsObjectParam);
        } else if ("migu_game_member".equals(dataType)) {
            state = onGotoMiGuGame();
        } else if ("migu_game_pay".equals(dataType)) {
            state = onGotoMiGuPay();
        } else if ("openTencetGame".equals(dataType)) {
            state = onOpenTencetGame(jsObjectParam);
        } else if ("openGameCenter".equals(dataType)) {
            state = onGotoGameCenter();
        } else if ("openVipHome".equals(dataType)) {
            state = gotoVipHome();
        } else if ("openVipExperience".equals(dataType)) {
            state = gotoVipExperienceBuy();
        } else if ("openWish".equals(dataType)) {
            state = gotoVipExperienceWish();
        } else {
            // The list is fetched again with the same feature type. A dataType reaching here
            // already passed the earlier check, so supported names without their own branch go to
            // onL5HandleEvent.
            List<Object> l5FeatrureList = JSCallFeature.getSupportFeatures(mJsCallFeatureType);
            if (l5FeatrureList != null && l5FeatrureList.contains(dataType)) {
                state = onL5HandleEvent(jsObjectParam);
            } else {
                state = RESULT_CODE_UNSUPPORT;
            }
        }
        jsCallback(dataType, callbackMethod, "0", state == 0 ? "0" : "1", state);
    }

    /**
     * Checks support for modifyTitle before reading ParamList. ParamList must be an object with a
     * non-null title, otherwise the reply carries the invalid-parameter code.
     */
    @JavascriptInterface
    public void nativeModifyTitle(String param) {
        LogTool.e("evvenix_jssdk", "nativeModifyTitle:" + param);
        int state = 0;
        final Map<String, Object> params = parseParam(param);
        String from = (String) params.get(KEY_FROM);
        final String callbackMethod = (String) params.get(KEY_CALLBACK_METHOD_NAME);
        if (!isValidParam("modifyTitle", from, callbackMethod)) {
            return;
        }
        List<Object> featureList = JSCallFeature.getSupportFeatures(mJsCallFeatureType);
        if (featureList == null || !featureList.contains("modifyTitle")) {
            jsCallback("modifyTitle", callbackMethod, "0", "1", RESULT_CODE_UNSUPPORT);
            return;
        }

        com.alibaba.fastjson.JSONObject pramObject = null;
        try {
            pramObject = (com.alibaba.fastjson.JSONObject) params.get(KEY_PARAMLIST);
        } catch (Exception e) {
            jsCallback("modifyTitle", callbackMethod, "0", "1", RESULT_CODE_INVALID_PARAM);
            return;
        }
        if (pramObject != null && pramObject.getString("title") != null) {
            state = onModifyPageTitle(pramObject.getString("title"));
        } else {
            state = RESULT_CODE_INVALID_PARAM;
        }
        jsCallback("modifyTitle", callbackMethod, "0", state == 0 ? "0" : "1", state);
    }

    /**
     * Builds the share data from ParamList and passes it to onSharePage whatever happens while
     * building it. If ParamList is not an object, the cast fails and the bean stays null. If
     * ParamList is absent, the bean is created, then getString throws on the null object, so an
     * empty bean is passed. In both cases the exception is only printed.
     */
    @JavascriptInterface
    public void nativeSharePage(String param) {
        LogTool.e("evvenix_jssdk", "nativeSharePage:" + param);
        int state = 0;
        final Map<String, Object> params = parseParam(param);
        String from = (String) params.get(KEY_FROM);
        final String callbackMethod = (String) params.get(KEY_CALLBACK_METHOD_NAME);
        if (!isValidParam("sharePage", from, callbackMethod)) {
            return;
        }
        List<Object> featureList = JSCallFeature.getSupportFeatures(mJsCallFeatureType);
        if (featureList == null || !featureList.contains("sharePage")) {
            jsCallback("sharePage", callbackMethod, "0", "1", RESULT_CODE_UNSUPPORT);
            return;
        }

        ShareBaseBean bean = null;
        try {
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) params.get(KEY_PARAMLIST);
            bean = new ShareBaseBean();
            bean.setUrl(jsonObject.getString("url"));
            bean.setTitle(jsonObject.getString("title"));
            bean.setTitle_long(jsonObject.getString("title_long"));
            bean.setImgLink(jsonObject.getString("imgLink"));
            bean.setDesc(jsonObject.getString("desc"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        state = onSharePage(bean);
        jsCallback("sharePage", callbackMethod, "0", state == 0 ? "0" : "1", state);
    }

    /**
     * Validates like nativeOnItemClick, then hands the whole ParamList object to sendBroadcast.
     * state is never changed, so every request that reaches the end is answered with "0" and the
     * ok message.
     */
    @JavascriptInterface
    public void nativeStrategy(String param) {
        LogTool.e("evvenix_jssdk", "nativeStrategy:" + param);
        int state = 0;
        final Map<String, Object> params = parseParam(param);
        String from = (String) params.get(KEY_FROM);
        final String callbackMethod = (String) params.get(KEY_CALLBACK_METHOD_NAME);
        if (!isValidParam("nativeStrategy", from, callbackMethod)) {
            return;
        }
        com.alibaba.fastjson.JSONObject jsObjectParam = null;
        try {
            jsObjectParam = (com.alibaba.fastjson.JSONObject) params.get(KEY_PARAMLIST);
        } catch (Exception e) {
            jsCallback("nativeStrategy", callbackMethod, "0", "1", RESULT_CODE_INVALID_PARAM);
            return;
        }
        if (jsObjectParam == null) {
            jsCallback("nativeStrategy", callbackMethod, "0", "1", RESULT_CODE_INVALID_PARAM);
            return;
        }
        String dataType = jsObjectParam.getString("dataType");
        List<Object> featureList = JSCallFeature.getSupportFeatures(mJsCallFeatureType);
        if (featureList == null || !featureList.contains(dataType)) {
            jsCallback(dataType, callbackMethod, "0", "1", RESULT_CODE_UNSUPPORT);
            return;
        }
        sendBroadcast(jsObjectParam);
        jsCallback(dataType, callbackMethod, "0", state == 0 ? "0" : "1", state);
    }

    /**
     * Passes only when From is non-empty and contains "evvenixJSSDK"; for example
     * "page_evvenixJSSDK" passes, and an absent From fails. A failure sends the invalid-parameter
     * reply, which is only logged when callbackMethod is empty.
     */
    private boolean isValidParam(String featureName, String from, String callbackMethod) {
        if (TextUtils.isEmpty(from) || !from.contains(KEY_JSSDK)) {
            jsCallback(featureName, callbackMethod, "0", "1", RESULT_CODE_INVALID_PARAM);
            return false;
        }
        return true;
    }

    /**
     * Does nothing visible, apart from a log entry, without a WebView or a callback name. The
     * script runs through the WebView's own message queue, because JavascriptInterface methods are
     * called off the UI thread. A null jsonData becomes "0" and a null state becomes "". For
     * example, ("login", "onLogin", "0", "1", RESULT_CODE_USER_LOGINED) loads
     * javascript:onLogin('0','1','login:user logined').
     */
    protected void jsCallback(final String jsFeatureType, final String callbackMethod, final String jsonData, final String state, final int stateNum) {
        if (mJsWebView != null && !TextUtils.isEmpty(callbackMethod)) {
            mJsWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        StringBuilder builder = new StringBuilder();
                        builder.append("javascript:" + callbackMethod + "(");
                        builder.append("'" + escapeJsString(jsonData != null ? jsonData : "0") + "',");
                        builder.append("'" + escapeJsString(state != null ? state : "") + "',");
                        builder.append("'" + escapeJsString((jsFeatureType != null ? jsFeatureType : "") + ":" + getResultString(stateNum)) + "'");
                        builder.append(")");
                        // Any exception while building or loading the script is swallowed, so the
                        // page then gets no answer.
                        mJsWebView.loadUrl(builder.toString());
                    } catch (Exception e) {

                    }
                }
            });
        } else {
            Log.e(TAG, "jsCallback error[no callbackMethod]");
        }
    }

    // Escapes a value so it stays inside a single-quoted JavaScript string literal.
    private static String escapeJsString(String value) {
        // Backslashes are doubled first, so the backslashes added before quotes and line breaks
        // are not doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Never returns null. A null, empty or malformed argument yields an empty map, so From is null
     * and isValidParam rejects the call. Only top-level keys are copied; nested values stay
     * fastjson JSONObject or JSONArray, which is why callers cast ParamList.
     */
    protected Map<String, Object> parseParam(String param) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            if (!TextUtils.isEmpty(param)) {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(param);
                Iterator<String> ite = jsonObject.keySet().iterator();
                if (ite != null) {
                    while (ite.hasNext()) {
                        String key = ite.next();
                        params.put(key, jsonObject.get(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Collects eleven properties, with key names taken from JSCallFeature.getProertyForFeature and
     * the client time read fresh on each call. Returns the result as a JSON string.
     */
    protected String getAllUserData() {
        com.alibaba.fastjson.JSONObject returnObj = new com.alibaba.fastjson.JSONObject();
        returnObj.put(JSCallFeature.getProertyForFeature("getDeviceId"), AppEngine.getInstance().getUserInfoHelper().getDeviceId());
        returnObj.put(JSCallFeature.getProertyForFeature("getClientTime"), String.valueOf(System.currentTimeMillis()));
        returnObj.put(JSCallFeature.getProertyForFeature("getUserId"), AppEngine.getInstance().getUserInfoHelper().getUserId());
        returnObj.put(JSCallFeature.getProertyForFeature("getToken"), AppEngine.getInstance().getUserInfoHelper().getToken());
        returnObj.put(JSCallFeature.getProertyForFeature("getAppVersion"), String.valueOf(GlobalDefine.APP_VERSION_CODE));
        returnObj.put(JSCallFeature.getProertyForFeature("getOsVersion"), String.valueOf(Build.VERSION.SDK_INT));
        returnObj.put(JSCallFeature.getProertyForFeature("getNickname"), AppEngine.getInstance().getUserInfoHelper().getUserNickName());
        returnObj.put(JSCallFeature.getProertyForFeature("getPhone"), AppEngine.getInstance().getUserInfoHelper().getUserPhone());
        returnObj.put(JSCallFeature.getProertyForFeature("getQq"), AppEngine.getInstance().getUserInfoHelper().getUserQQ());
        returnObj.put(JSCallFeature.getProertyForFeature("getAvatar"), AppEngine.getInstance().getUserInfoHelper().getUserAvatar());
        returnObj.put(JSCallFeature.getProertyForFeature("getSex"), AppEngine.getInstance().getUserInfoHelper().getUserSex());
        return returnObj.toJSONString();
    }

    /**
     * The listener is registered before onUpOperate runs, so a result notified during that call
     * still finds it. State 0 replies "0"; anything else replies "1" with the given code.
     */
    private void onUpOperateClick(com.alibaba.fastjson.JSONObject jsonObject, final String featureType, final String callbackMethod) {
        addJSCallListener(JSCallType.NATIVE_UPOPERATE, new JSCallListener() {
            @Override
            public void handleResult(String result, int state) {
                if (state == 0) {
                    jsCallback(featureType, callbackMethod, "0", "0", state);
                } else {
                    jsCallback(featureType, callbackMethod, "0", "1", state);
                }
            }
        });

        onUpOperate(jsonObject);
    }

    /**
     * A dataId that is missing, empty or "0" opens the room list; any other value opens that
     * room's detail page under room_id. Always returns 0.
     */
    protected int goToLiveShow(com.alibaba.fastjson.JSONObject jsonObject) {
        String roomId = jsonObject.getString("dataId");
        if (!TextUtils.isEmpty(roomId) && !"0".equals(roomId)) {
            Bundle bundle = new Bundle();
            bundle.putString("room_id", roomId);
            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_ROOM_DETAIL, bundle);
        } else {
            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_ROOMS_LIST, null);
        }
        return 0;
    }

    /**
     * Same pattern as goToLiveShow: a real dataId goes under define_id to page code 12, otherwise
     * page code 13 opens with no bundle. Always returns 0.
     */
    protected int goToRaid(com.alibaba.fastjson.JSONObject jsonObject) {
        String raidId = jsonObject.getString("dataId");
        if (!TextUtils.isEmpty(raidId) && !"0".equals(raidId)) {
            Bundle bundle = new Bundle();
            bundle.putString("define_id", raidId);
            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, 12, bundle);
        } else {
            AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, 13, null);
        }
        return 0;
    }

    /**
     * Opens page code 19 with no arguments and always reports success.
     */
    protected int gotoVipHome() {
        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, 19, null);
        return 0;
    }

    /**
     * Opens page code 23 with no arguments and always reports success.
     */
    protected int gotoVipExperienceBuy() {
        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, 23, null);
        return 0;
    }

    /**
     * Opens page code 13, the same code goToRaid uses when no id is given, and always reports
     * success.
     */
    protected int gotoVipExperienceWish() {
        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, 13, null);
        return 0;
    }

    /**
     * Passes the whole ParamList object to the download helper and reports success without waiting
     * for the download.
     */
    public int onDownloadClick(com.alibaba.fastjson.JSONObject jsonObject) {
        AppEngine.getInstance().getNotificationDownloadHelper().download(mContext, jsonObject);
        return 0;
    }

    /**
     * Navigates through the user-info helper rather than the topic helper, with page code 9, and
     * always returns 0.
     */
    public int onGotoMiGuGame() {
        AppEngine.getInstance().getUserInfoHelper().gotoExternalPage((Activity) mContext, 9, null);
        return 0;
    }

    /**
     * Uses the user-info helper with page code 10 and always returns 0.
     */
    public int onGotoMiGuPay() {
        AppEngine.getInstance().getUserInfoHelper().gotoExternalPage((Activity) mContext, 10, null);
        return 0;
    }

    /**
     * Opens the game center page with no arguments and always returns 0.
     */
    public int onGotoGameCenter() {
        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_GAME_CENTER, null);
        return 0;
    }

    /**
     * Gives the message placed after the colon in the callback's third argument. A code not listed
     * here gives an empty message, so feature "x" with such a code reads "x:".
     */
    protected String getResultString(int resultInt) {
        String resultString = "";
        switch (resultInt) {
            case RESULT_CODE_SUCCESS:
                resultString = "ok";
                break;
            case RESULT_CODE_USER_CANCEL:
                resultString = "user has cancled";
                break;
            case RESULT_CODE_INVALID_PARAM:
                resultString = "parameter error";
                break;
            case RESULT_CODE_UNSUPPORT:
                resultString = "unsupported methods";
                break;
            case RESULT_CODE_UNKNOWN:
                resultString = "unknown error";
                break;
            case RESULT_CODE_USER_LOGINED:
                resultString = "user logined";
                break;
            default:
                break;
        }
        return resultString;
    }
}
