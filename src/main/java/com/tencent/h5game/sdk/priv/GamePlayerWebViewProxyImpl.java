/*
 * Runs an HTML5 game in a GameWebView and reports page events to an IGamePlayerWebViewClient. The
 * WebView is created lazily by getView or loadUrl. loadGame records the GameInfo and runUrl,
 * optionally appends an x5custom query, notifies the client and loads the page. While the page
 * loads, WebViewClientImpl answers two fixed request URLs by downloading a script and appending a
 * browser alias, and serves other requests from local files the client supplies for the current
 * game id. onStop destroys the WebView and clears the game info; a later getView or loadUrl builds
 * a new one.
 */
package com.tencent.h5game.sdk.priv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.tencent.h5game.sdk.interfaces.IHostWebResourceResponse;
import com.tencent.h5game.sdk.interfaces.IHostWebView;
import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.mtt.game.base.impl.webview.DefaultWebViewClient;
import com.tencent.mtt.game.base.impl.webview.ResourceResponseImpl;
import com.tencent.mtt.game.export.IGamePlayerWebViewClient;
import com.tencent.mtt.game.export.IGamePlayerWebViewProxy;
import com.tencent.mtt.game.export.utils.info.GameInfo;
import com.tencent.x5gamesdk.common.http.ContentTypeLookup;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.common.utils.UrlUtils;
import com.tencent.x5gamesdk.tbs.common.device.DeviceInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 主要是加载游戏用的逻辑实现
 */
public class GamePlayerWebViewProxyImpl implements IGamePlayerWebViewProxy {
    private Context context = null;
    /**
     * Read by ReloadRunnable. Null before the first getView or loadUrl and again after onStop.
     */
    BaseWebView webView = null;
    protected IGamePlayerWebViewClient client = null;
    protected WebViewClientImpl webViewClient = null;
    /**
     * The URL that reload loads again, set by loadGame or by the first loadUrl while still null.
     * onStop does not reset it.
     */
    String runUrl = null;
    /**
     * shouldInterceptRequest takes the game id from here. Null before setGameInfo and after
     * onStop.
     */
    private GameInfo gameInfo;
    private Handler handler = null;

    public GamePlayerWebViewProxyImpl(Context context, IGamePlayerWebViewClient client) {
        this.context = context;
        this.client = client;
        // Created once and reused by every WebView that initWebView builds, including those made
        // after onStop.
        this.webViewClient = new WebViewClientImpl();
    }

    /**
     * 初始化加载游戏用的WebView
     */
    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView() {
        LogUtils.debug("GamePlayerWebViewProxy", "initQBWebView");
        webView = new GameWebView(this, context);
        webView.setWebViewClient(this.webViewClient);
        webView.resumeTimers();
    }

    @Override
    public View getView() {
        LogUtils.debug("GamePlayerWebViewProxy", "getView");
        if (webView == null) {
            initWebView();
        }
        // The first call also creates the WebView. Callers receive the View exposed by
        // BaseWebView, not the BaseWebView itself.
        return webView.getView();
    }

    @Override
    public void loadGame(JSONObject gameJson) {
        LogUtils.debug("GamePlayerWebViewProxy", "loadGame");
        // GameInfo is stored before the runUrl check, so an invalid game still leaves it set for
        // request interception.
        setGameInfo(new GameInfo(gameJson));
        String str = gameJson.optString("runUrl");
        runUrl = str;
        // optString gives an empty string when runUrl is absent. An empty URL stops here after
        // onInvalidGameUrl without creating or touching the WebView, and runUrl keeps that empty
        // string.
        if (TextUtils.isEmpty(str)) {
            client.onInvalidGameUrl();
            return;
        }
        str = gameJson.optString("x5custom");
        if (!TextUtils.isEmpty(str)) {
            // UrlUtils.appendQuery adds x5custom=value to the URL that is loaded, while runUrl
            // keeps the plain form, which is what onGameInit and reload use.
            str = UrlUtils.appendQuery(this.runUrl, "x5custom=" + str);
        } else {
            str = this.runUrl;
        }
        this.client.onGameInit(this.runUrl);
        loadUrl(str);
    }

    @Override
    public void loadUrl(String url) {
        LogUtils.debug("GamePlayerWebViewProxy", "loadUrl " + url);
        if (webView == null) {
            initWebView();
        }
        if (runUrl == null) {
            // Only the first URL becomes runUrl; later loadUrl calls navigate without changing
            // what reload returns to.
            runUrl = url;
        }
        webView.loadUrl(url);
        // reload posts to this handler and creates it itself if loadUrl has not run yet. The
        // handler is bound to the thread of that first call.
        if(handler == null){
            handler = new Handler();
        }
    }

    @Override
    public boolean loadWebEngine() {
        LogUtils.debug("GamePlayerWebViewProxy", "loadWebEngine");
        // Always reports success; no engine is loaded here.
        return true;
    }

    @Override
    public void onPause() {
        LogUtils.debug("GamePlayerWebViewProxy", "onPause");
        if(this.webView != null){
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        LogUtils.debug("GamePlayerWebViewProxy", "onResume");
        if(this.webView != null){
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    public void onStop() {
        LogUtils.debug("GamePlayerWebViewProxy", "onStop");
        if(this.webView != null){
            // Nulling the field lets the next getView or loadUrl build a fresh WebView, and makes
            // onPause and onResume do nothing meanwhile.
            webView.destroy();
            webView = null;
        }
        this.gameInfo = null;
    }

    @Override
    public void reload() {
        LogUtils.debug("GamePlayerWebViewProxy", "reload");
        // The client is told first; the actual load runs later on the handler's thread.
        client.onPageReload();
        if (handler == null) {
            handler = new Handler();
        }
        // ReloadRunnable reads webView and runUrl when it runs, not when it is posted.
        handler.post(new ReloadRunnable(this));
    }

    @Override
    public void setGameInfo(GameInfo gameInfo) {
        LogUtils.debug("GamePlayerWebViewProxy", "setGameInfo");
        this.gameInfo = gameInfo;
    }

    /**
     * 处理游戏页面的加载的结果描述
     */
    private class WebViewClientImpl extends DefaultWebViewClient {

        /**
         * isRelease chooses between the release and test script URLs. The downloaded text gets a
         * line appended that defines a browser object whose x5gameplayer property points to
         * tbs.gameplayer. Any exception is printed and the method returns null.
         */
        private ResourceResponseImpl loadTbsScript(boolean isRelease) {
            ResourceResponseImpl res = null;
            String tbsJsUrl = "";
            if(isRelease ){
                tbsJsUrl = "https://res.imtt.qq.com/tbs/tbs.js";
            } else{
                tbsJsUrl = "https://res.imtt.qq.com/tbs_test/tbs.js";
            }
            HttpURLConnection connect;
            InputStream is;
            try {
                connect = (HttpURLConnection) new URL(tbsJsUrl).openConnection();
                // The request carries the device string from DeviceInfo.getQua2 in a Q-UA2 header.
                connect.setRequestProperty("Q-UA2", DeviceInfo.getQua2());
                is = connect.getInputStream();
                byte[] buffer = new byte[2048];
                int length;
                StringBuilder tbs = new StringBuilder();
                // Chunks are decoded with the platform default charset and appended in order until
                // read returns -1.
                while ((length = is.read(buffer)) > 0) {
                    tbs.append(new String(buffer, 0, length));
                }
                String tbsScript = tbs.toString() + "browser = {};browser.x5" +
                        "gameplayer=tbs.gameplayer;";
                is = new ByteArrayInputStream(tbsScript.getBytes());
                res = new ResourceResponseImpl("text/javascript", "UTF-8", is);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        public void onPageFinished(IHostWebView webview, String url) {
            LogUtils.debug("GamePlayerWebViewProxy", "onPageFinished");
            client.onPageFinished(url);
        }

        @Override
        public void onPageStarted(IHostWebView webview, String url, Bitmap favicon) {
            LogUtils.debug("GamePlayerWebViewProxy", "onPageStarted");
            client.onPageStarted(url, favicon);
        }

        @Override
        public void onReceivedError(IHostWebView view, int errorCode, String description, String
                failingUrl) {
            LogUtils.debug("GamePlayerWebViewProxy", "onReceivedError");
            client.onReceivedError(failingUrl, errorCode);
        }

        @Override
        public IHostWebResourceResponse shouldInterceptRequest(IHostWebView webview, String url) {
            // Only exact string matches receive the script; any other spelling of these URLs falls
            // through to the later branches.
            if ("http://jsapi.qq.com/get?api=x5gameplayer.*".equals(url)) {
                return loadTbsScript(true);
            } else if ("http://dev.jsapi.qq.com/get?api=x5gameplayer.*"
                    .equals(url) ) {
                return loadTbsScript(false);
            } else if (gameInfo != null && gameInfo.gameId != null) {
                ResourceResponseImpl resp = null;
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(gameInfo.gameId)) {
                    // The MIME type is guessed from the URL's extension before the client is asked
                    // for the file.
                    String contentType = ContentTypeLookup.getInstance().getMimeType(ContentTypeLookup.getExtension(url));
                    // 加载资源
                    File localResource = client.loadResource(url, gameInfo.gameId);
                    // A null file, or one that fails to open, leaves resp null, so the default
                    // handling below is used.
                    if(localResource != null){
                        try {
                            resp = new ResourceResponseImpl(contentType,
                                    "utf-8", new FileInputStream(localResource));
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return null == resp ? super.shouldInterceptRequest(webview,
                        url) : resp;
            } else {
                return super.shouldInterceptRequest(webview, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(IHostWebView webview, String url) {
            LogUtils.debug("GamePlayerWebViewProxy", "shouldOverrideUrlLoading " + url);
            // Returns false for every URL, leaving navigation to the WebView; the URL is only
            // logged.
            return false;
        }
    }
}
