/*
 * Builds, tags and queues the app's HTTP requests on one shared request queue, which is created on
 * first use. Most entry points pick a base URL and an API version and then go through postWithUrl.
 * That method either answers from the local net cache or hands off to doPostFromNetwork. Request
 * URLs carry api, game and platformVersion in the query string. getAuthorizeParam writes the auth,
 * device and time fields into the caller's own params map, and that map becomes the request body.
 * Tags let cancelPost drop a page's pending requests. JSON parsing helpers and a blocking syncPost
 * sit at the end.
 */
package com.evvenix.support.component.volley;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.AppContext;
import com.evvenix.GameConfiguration;
import com.evvenix.GlobalDefine;
import com.evvenix.base.MockList;
import com.evvenix.base.URLHelper;
import com.evvenix.database.NetCacheDBTask;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ServerApiTimeUtils;
import com.evvenix.support.component.volley.Request.Method;
import com.evvenix.support.component.volley.Response.ErrorListener;
import com.evvenix.support.component.volley.Response.Listener;
import com.evvenix.support.component.volley.dao.CheckClockManager;
import com.evvenix.support.component.volley.toolbox.RequestFuture;
import com.evvenix.support.component.volley.toolbox.StringRequest;
import com.evvenix.support.component.volley.toolbox.StringRequestWithoutRetry;
import com.evvenix.support.component.volley.toolbox.Volley;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 请求通用类
 */
public class GameApiClient {

    /**
     * Shared by every request built here; getRequestQueue creates it once and nothing in this
     * class resets it.
     */
    private static RequestQueue mVolleyQueue;

    /**
     * Synchronized so that two threads arriving first at the same time cannot each build a queue;
     * the queue is built from the application object held by AppContext.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (mVolleyQueue == null) {
            mVolleyQueue = Volley.newRequestQueue(AppContext.getInstance()
                    .getApp());
        }
        return mVolleyQueue;
    }

    /**
     * Cancels queued requests whose tag equals the given one, for example the page name that was
     * passed to post.
     */
    public static void cancelPost(String tag) {
        getRequestQueue().cancelAll(tag);
    }

    /**
     * 发起请求
     *
     * @param params   api=GetBuildings
     * @param tag      标签，直接传页面名称的string和getClass().getSimpleName()均可，用于取消该Tag可在页面销毁或者列表滑动时使用
     * @param headers  可选的接口版本，默认v1
     */
    public static void post(Map<String, String> params, String tag,
                            Listener<String> listener, ErrorListener err, String... headers) {
        // The varargs only ever supply the API version: headers[0] replaces "v1" and any further
        // entries are ignored.
        String apiVer = "v1";
        if (headers.length > 0) {
            apiVer = headers[0];
        }
        // check network
        NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
        String url = getFullUrl(URLHelper.SERVER_API_URL, params);
        // Here the query string is built first and the game subdomain is inserted afterwards,
        // whereas postWithUrl rewrites the bare base URL before doPostFromNetwork adds the query.
        url = toGameUrl(url, params);
        // getAuthorizeParam fills the caller's map in place, and that same map is sent as the
        // body, so the caller sees the added keys afterwards.
        StringRequest stringRequest = GameStringRequest.createStringRequest(
                Method.POST, url, listener, err, getAuthorizeParam(params, apiVer), AppContext.getInstance().getApp());
        // 超时16秒，重试1次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(16000, 1, 1.0f));
        stringRequest.setTag(tag);
        // The call returns at once; listener or err is called later through the wrappers built in
        // GameStringRequest.
        getRequestQueue().add(stringRequest);
    }

    /**
     * 用于需要缓存的请求
     *
     * @param cache 是否需要缓存
     */
    public static void post(Map<String, String> params, String tag, Listener<String> listener, ErrorListener err, boolean cache, String... headers) {
        String apiVer = "v1";
        if (headers.length > 0) {
            apiVer = headers[0];
        }
        // The cache flag is only acted on in postWithUrl; the version rule is the same as in post.
        postWithUrl(URLHelper.SERVER_API_URL, params, tag, listener, err, cache, apiVer);
    }

    /**
     * 使用v2版本的接口
     */
    public static void postV2(Map<String, String> params, String tag, Listener<String> listener, ErrorListener err, boolean cache) {
        // Differs from the cached overload of post only by forcing "v2".
        postWithUrl(URLHelper.SERVER_API_URL, params, tag, listener, err, cache, "v2");
    }

    /**
     * 封装走指定的URL
     */
    public static void postReqWithUrl(Map<String, String> params, String tag,
                                      Listener<String> listener, ErrorListener err, boolean cache, String url, String... headers) {
        String apiVer = "v1";
        if (headers.length > 0) {
            apiVer = headers[0];
        }
        // The caller-chosen base URL still gets the game subdomain rewrite in toGameUrl.
        postWithUrl(url, params, tag, listener, err, cache, apiVer);
    }

    /**
     * Chooses between the cache and the network. With caching on and a connection, getCache is
     * given the per-api time from ServerApiTimeUtils. Offline, the overload without that time
     * argument is used instead. A non-empty cached string goes straight to listener.onResponse on
     * the calling thread and skips the code check in GameStringRequest. An empty or missing one
     * falls through to doPostFromNetwork.
     */
    private static void postWithUrl(String defaultUrl, Map<String, String> params, String tag, Listener<String> listener, ErrorListener err, boolean cache, String apiVer) {
        if (cache) {
            // The cache key is built from this rewritten URL and from params before they are
            // modified. That is the same key doPostFromNetwork attaches to the request, and
            // because getFullUrl includes the current userId, cached replies differ per user.
            String url = toGameUrl(defaultUrl, params);
            if (NetworkUtils.isConnect(AppContext.getInstance().getApp())) {
                String api = params.get("api");
                int time = ServerApiTimeUtils.getCacheTimeFromApi(api);
                String content = NetCacheDBTask.getCache(getCacheKey(url, params), time, AppContext.getInstance().getApp());
                if (!TextUtils.isEmpty(content)) {
                    listener.onResponse(content);
                } else {
                    doPostFromNetwork(url, params, tag, listener, err, apiVer);
                }
            } else {
                String content = NetCacheDBTask.getCache(getCacheKey(url, params), AppContext.getInstance().getApp());
                if (!TextUtils.isEmpty(content)) {
                    listener.onResponse(content);
                } else {
                    doPostFromNetwork(url, params, tag, listener, err, apiVer);
                }
            }
        } else {
            String url = toGameUrl(defaultUrl, params);
            doPostFromNetwork(url, params, tag, listener, err, apiVer);
        }
    }

    private static String toGameUrl(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null) {
            return url;
        }
        try {
            String api = params != null ? params.get("api") : "";
            if (GameConfiguration.isGameApi(api)) {
                String game = params.get("params[game]");
                if (!TextUtils.isEmpty(game)) {
                    int len = "http://".length();
                    if (url.startsWith("http://") && !url.startsWith(game, len)) {

                        StringBuilder builder = new StringBuilder(url);
                        builder.insert(len, game + ".");
                        url = builder.toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 专门用于广告功能的上报
     */
    private static void doPostFromNetworkAdvertForReport(Map<String, String> params, String tag,
                                                         Listener<String> listener, ErrorListener err, String url) {
        // check network
        NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
        String cacheKey = getCacheKey(url, params);
        // Compared with doPostFromNetwork, the URL comes from getFullUrlAdvertForReport, the body
        // gets the "v1" authorize fields, and no retry policy is set here.
        StringRequest stringRequest = GameStringRequest.createStringRequest(
                Method.POST, getFullUrlAdvertForReport(params, url), listener, err, getAuthorizeParam(params), AppContext.getInstance()
                        .getApp());
        stringRequest.setTag(tag);
        stringRequest.setmCacheKey(cacheKey);
        getRequestQueue().add(stringRequest);
    }

    private static String getFullUrlAdvertForReport(Map<String, String> params, String url) {
        // Builds a fixed ad-report query: type and module are constants, there is no userId, and
        // there is no mock URL swap as in getFullUrl.
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("?api=");
        builder.append(params.get("api"));
        builder.append("&type=promotionDownloadConfirm");
        builder.append("&module=ad");
        builder.append("&game=");
        builder.append(GlobalDefine.APP_NAME);
        builder.append("&platformVersion=");
        builder.append(GlobalDefine.APP_VERSION_CODE);
        return builder.toString();
    }

    /**
     * The network leg used by postWithUrl. The cache key is computed before getAuthorizeParam adds
     * its fields, including the changing time. setmCacheKey attaches to the request the same key
     * that postWithUrl looks up.
     */
    private static void doPostFromNetwork(String url, Map<String, String> params, String tag,
                                          Listener<String> listener, ErrorListener err, String apiVer) {
        // check network
        NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
        String cacheKey = getCacheKey(url, params);
        StringRequest stringRequest = GameStringRequest.createStringRequest(
                Method.POST, getFullUrl(url, params), listener, err, getAuthorizeParam(params, apiVer), AppContext.getInstance()
                        .getApp());
        // 超时16秒，重试1次
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(16000, 1, 1.0f));
        stringRequest.setTag(tag);
        stringRequest.setmCacheKey(cacheKey);
        getRequestQueue().add(stringRequest);
    }

    /**
     * Always sends to SERVER_API_URL with the "v1" fields and skips both toGameUrl and the cache.
     * The factory used here does not call ApiCommonHandel.handelPost and does no 1021 clock
     * adjustment.
     */
    public static void postNoRetry(Map<String, String> params, String tag,
                                   Listener<String> listener, ErrorListener err) {
        // check network
        NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
        StringRequestWithoutRetry stringRequest = GameStringRequest.createStringRequestWithoutRetry(
                Method.POST, getFullUrl(URLHelper.SERVER_API_URL, params), listener, err, getAuthorizeParam(params), AppContext.getInstance().getApp());
        stringRequest.setTag(tag);
        stringRequest.getRetryPolicy();
        getRequestQueue().add(stringRequest);
    }

    public static void postUserServer(Map<String, String> params, String tag,
                                      Listener<String> listener, ErrorListener err, String... headers) {
        String apiVer = "v1";
        if (headers.length > 0) {
            apiVer = headers[0];
        }
        // Sends to USER_API_URL with caching off; the game subdomain rule still applies through
        // postWithUrl.
        postWithUrl(URLHelper.USER_API_URL, params, tag, listener, err, false, apiVer);
    }

    public static void postUserServer(Map<String, String> params, String tag,
                                      Listener<String> listener, ErrorListener err, boolean cache, String... headers) {
        String apiVer = "v1";
        if (headers.length > 0) {
            apiVer = headers[0];
        }
        postWithUrl(URLHelper.USER_API_URL, params, tag, listener, err, cache, apiVer);
    }

    public static void postUserServer(Map<String, String> params, String tag,
                                      Listener<String> listener, ErrorListener err,
                                      String apiVer, boolean cache, String... headers) {
        // apiVer arrives as an explicit argument, but a first header still overrides it.
        if (headers.length > 0) {
            apiVer = headers[0];
        }
        postWithUrl(URLHelper.USER_API_URL, params, tag, listener, err, cache, apiVer);
    }

    public static void postFileWithTag(Listener<String> sucListener,
                                       ErrorListener errListener, File file, Map<String, String> params,
                                       String tag) {
        postFileWithTagAndUrl(sucListener, errListener, file, params, tag,
                URLHelper.SERVER_API_URL);
    }

    /**
     * 带文件的请求
     */
    public static void postFileWithTagAndUrl(Listener<String> sucListener,
                                             ErrorListener errListener, File file, Map<String, String> params,
                                             String tag, String url) {
        // check network
        NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
        // getFullUrlWithUrl adds the encoded device model and no userId. The auth fields become
        // text parts of the multipart body. No retry policy, cache key or game subdomain is
        // applied.
        String json_url_request = getFullUrlWithUrl(params, url);
        MultipartRequest multipartRequest = new MultipartRequest(
                json_url_request, errListener, sucListener, file,
                getAuthorizeParam(params), AppContext.getInstance().getApp());
        multipartRequest.setTag(tag);
        getRequestQueue().add(multipartRequest);
    }

    /**
     * 获取请求url
     */
    public static String getFullUrl(String url, Map<String, String> params) {
        // Builds base?api=..&game=..&userId=..&platformVersion=.., appending values without URL
        // encoding; a null userId is appended as the text "null". In mock mode, a mock api
        // switches the base to MOCK_API_URL and also copies every param whose key contains
        // "params", such as params[game]=abc. A null params fails at the first get, inside the
        // try, so an empty string is returned.
        StringBuilder builder = new StringBuilder();
        try {
            String api = params.get("api");
            if (GlobalDefine.MOCK_MODE && MockList.isMockApi(api)) {
                builder.append(URLHelper.MOCK_API_URL);
            } else {
                builder.append(url);
            }
            builder.append("?api=");
            builder.append(api);
            builder.append("&game=");
            builder.append(GlobalDefine.APP_NAME);
            builder.append("&userId=");
            builder.append(AppContext.getInstance().getmUserId());
            builder.append("&platformVersion=");
            builder.append(GlobalDefine.APP_VERSION_CODE);
            if (GlobalDefine.MOCK_MODE) {
                if (MockList.isMockApi(api)) {
                    Set<String> keys = params.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (key.contains("params")) {
                            String value = params.get(key);
                            builder.append("&" + key + "=");
                            builder.append(value);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * 获取请求url
     */
    public static String getFullUrlWithUrl(Map<String, String> params, String url) {
        // Same query as getFullUrl but without userId or mock handling, plus Build.MODEL
        // URL-encoded as UTF-8 under "modle_". If encoding throws, that key is simply left out. A
        // null params throws out of this method, because that get is not inside a try.
        StringBuilder builder = new StringBuilder();
        builder.append(url);
        builder.append("?api=");
        builder.append(params.get("api"));
        builder.append("&game=");
        builder.append(GlobalDefine.APP_NAME);
        builder.append("&platformVersion=");
        builder.append(GlobalDefine.APP_VERSION_CODE);
        // 附带设备型号
        try {
            String model = URLEncoder.encode(Build.MODEL, "UTF-8");
            builder.append("&modle_=");
            builder.append(model);
        } catch (Exception e) {
        }

        return builder.toString();
    }

    private static String getCacheKey(String path, Map<String, String> params) {
        String url = getFullUrl(path, params);
        StringBuilder builder = new StringBuilder(url);
        Set<Map.Entry<String, String>> entrySet = params.entrySet();

        for (Map.Entry<String, String> item : entrySet) {
            // The "?" branch is taken only when no "?" is in the string yet, which happens when
            // getFullUrl stopped before writing its query.
            if (builder.toString().contains("?")) {
                builder.append("&" + item.getKey() + "=" + item.getValue());
            } else {
                builder.append("?" + item.getKey() + "=" + item.getValue());
            }
        }
        return builder.toString();
    }

    // 授权参数
    public static Map<String, String> getAuthorizeParam(Map<String, String> params) {
        // Public form used by postNoRetry, file uploads, syncPost and getWithFullUrl; it always
        // writes apiVersion "v1".
        return getAuthorizeParam(params, "v1");
    }

    /**
     * Writes the common fields into the caller's map and returns that same map, so any same-named
     * keys the caller set are overwritten. A null user id becomes "0" and a null token becomes "".
     * If reading AppContext throws, the GlobalDefine values are used instead. The time value comes
     * from CheckClockManager.getRightTime, the class that GameStringRequest feeds with the server
     * timestamp. A null map throws at the first put.
     */
    private static Map<String, String> getAuthorizeParam(Map<String, String> params, String apiVer) {
        params.put("apiVersion", apiVer);
        params.put("game", GlobalDefine.APP_NAME);
        params.put("os", "android");
        params.put("osVersion", "" + Build.VERSION.SDK_INT);

        try {
            String userId = AppContext.getInstance().getmUserId();
            if (userId != null) {
                params.put("userId", userId);
            } else {
                params.put("userId", "0");
            }
            String userToken = AppContext.getInstance().getmUserToken();
            if (userToken != null) {
                params.put("userToken", userToken);
            } else {
                params.put("userToken", "");
            }
        } catch (Exception e) {
            params.put("userId", GlobalDefine.mUserId);
            params.put("userToken", GlobalDefine.mToken);
        }
        try {
            String deviceId = AppContext.getInstance().getDeviceId();
            // A null or empty device id is sent as "". If an exception is thrown, no deviceId key
            // is added at all.
            params.put("deviceId", TextUtils.isEmpty(deviceId) ? "" : deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("sign", "");
        params.put("time", "" + CheckClockManager.getRightTime());
        params.put("platform", "android");
        params.put("platformVersion", String.valueOf(GlobalDefine.APP_VERSION_CODE));
        return params;
    }

    /**
     * List form that appends rather than replaces, so calling it twice on one list gives duplicate
     * names. Unlike the map form, it sends no osVersion or deviceId, takes time from
     * System.currentTimeMillis, sends platform as "", and adds userId and userToken as they are,
     * even when null. An exception stops at the pair being added.
     */
    public static ArrayList<BasicNameValuePair> getAuthorizeParamWithPair(
            ArrayList<BasicNameValuePair> params, String apiVer) {
        params.add(new BasicNameValuePair("apiVersion", apiVer));
        params.add(new BasicNameValuePair("game", GlobalDefine.APP_NAME));
        params.add(new BasicNameValuePair("os", "android"));

        try {
            params.add(new BasicNameValuePair("userId", AppContext
                    .getInstance().getmUserId()));
            params.add(new BasicNameValuePair("userToken", AppContext
                    .getInstance().getmUserToken()));
        } catch (Exception e) {
        }
        params.add(new BasicNameValuePair("sign", ""));

        params.add(new BasicNameValuePair("platformVersion", String.valueOf(GlobalDefine.APP_VERSION_CODE)));

        // 添加time参数
        params.add(new BasicNameValuePair("time", "" + System.currentTimeMillis()));

        params.add(new BasicNameValuePair("platform", ""));
        return params;
    }

    /**
     * json解析为对象
     */
    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        // Any parse failure is logged and returns null, so callers need to check for null.
        T obj = null;
        try {
            obj = JSON.parseObject(json, clazz);

        } catch (Exception e) {
            LogTool.e("parseJsonObject error" + e.getMessage());
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Copies each top-level key of the JSON object into the map as the string from getString. Any
     * failure, including null or invalid JSON, returns the entries gathered so far, possibly none.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> getURLMap(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator<String> iterator = jsonObj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObj.getString(key);
                map.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 发起同步请求
     * 此方法用于post请求
     */
    public static String syncPost(Map<String, String> params) {
        // The future acts as both listeners, and get blocks the calling thread with no timeout
        // until the request completes. An interrupted wait or an error returns "". Errors include
        // replies whose code is not "200", since the wrapper turns those into errors. No tag is
        // set, so cancelPost cannot reach this request.
        RequestFuture<String> future = RequestFuture.newFuture();
        StringRequest stringRequest = GameStringRequest.createStringRequest(
                Method.POST, getFullUrl(URLHelper.SERVER_API_URL, params),
                future, future, getAuthorizeParam(params), AppContext.getInstance().getApp());
        getRequestQueue().add(stringRequest);
        try {
            // 同步获取后台返回回来的结果
            String response = future.get();
            return response.toString();

        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        }
        return "";
    }

    public static void getWithFullUrl(Listener<String> listener, ErrorListener err, Map<String, String> params, String fullUrl) {
        // check network
        NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
        // The GET goes to the cache key itself: fullUrl plus getFullUrl's query plus every caller
        // param, all taken before getAuthorizeParam adds its fields. No tag is set.
        String cacheKey = getCacheKey(fullUrl, params);
        StringRequest stringRequest = GameStringRequest.createStringRequest(
                Request.Method.GET, cacheKey, listener, err, getAuthorizeParam(params), AppContext.getInstance().getApp());
        stringRequest.setmCacheKey(cacheKey);
        getRequestQueue().add(stringRequest);
    }

    public static void get(Map<String, String> params, String tag,
                           Listener<String> listener, ErrorListener err, String... headers) {
        String apiVer = "v1";
        if (headers.length > 0) {
            apiVer = headers[0];
        }
        // check network
        NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
        // Builds the same URL and body as post, but no retry policy is set here.
        String url = getFullUrl(URLHelper.SERVER_API_URL, params);
        url = toGameUrl(url, params);
        StringRequest stringRequest = GameStringRequest.createStringRequest(
                Method.POST, url, listener, err, getAuthorizeParam(params, apiVer), AppContext.getInstance()
                        .getApp());
        stringRequest.setTag(tag);
        getRequestQueue().add(stringRequest);
    }

}
