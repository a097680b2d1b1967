/*
 * Bridges the game page and the engine runtime. Requests from the page, such as login, pay, share
 * and friends, are logged and forwarded to the runtime proxy. Page events drive a load-state
 * machine that reports start, progress, end and network-error messages to the same proxy.
 * onGameInit arms a new load; the first same-host onPageStarted or non-quiet resource download
 * starts a background progress thread, and onPageFinished ends it. Resource preloads go to
 * H5GameResCache, whose ResourceLoadCallback writes mResLoadProgress, the share of the bar that
 * page progress is scaled into.
 */
package com.tencent.mtt.game.internal.webengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.IGamePlayerWebViewClient;
import com.tencent.mtt.game.internal.gameplayer.GameEngineProxy;
import com.tencent.mtt.game.internal.h5cache.H5GameResCache;
import com.tencent.smtt.gameengine.IGameEngineRuntimeProxy;

import java.io.File;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GamePlayerWebViewClient implements IGamePlayerWebViewClient {
    // 游戏引擎运行时代理
    IGameEngineRuntimeProxy mRuntimeProxy;

    // H5资源更新时起始进度
    int mResLoadProgress = 0;

    // 当前加载的游戏URL
    private String mUrl;

    /**
     * Results and engine stop are posted here so they run on the main thread.
     */
    Handler mMainLooperHandler;

    /**
     * Volatile because the progress thread polls it; clearing it ends that thread's loop.
     */
    private volatile boolean mIsPageLoading;

    /**
     * Set by onGameInit and cleared by notifyLoadFinished, so each game load announces one start
     * and one finish.
     */
    private boolean mNewLoad;
    /**
     * While set, onPageStarted and onPageFinished are ignored; only onGameInit and onPageReload
     * clear it.
     */
    private volatile boolean mPageLoadError;

    public GamePlayerWebViewClient(IGameEngineRuntimeProxy proxy) {
        mRuntimeProxy = proxy;
        mMainLooperHandler = new Handler(Looper.getMainLooper());
    }

    // 游戏加载开始
    final void notifyLoadStart() {
        // Both the resource download and the first same-host page start call this, and the
        // mIsPageLoading check lets only the first of them start a progress thread.
        if (mNewLoad && !mIsPageLoading) {
            LogFacade.logEvent("GamePlayerWebViewClient", "onGameLoadStarted");
            JSONObject message = new JSONObject();
            try {
                message.put("type", "ge_load_game_start");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mRuntimeProxy.x5GamePlayer_send_msg(message);
            // The flag must be true before the thread starts, or the thread's first check would
            // report 100 and the end message at once.
            mIsPageLoading = true;
            new Thread(new PageLoadProgressTask()).start();
        }
    }

    private void reportLoadProgress(int progress) {
        LogFacade.logEvent("LoadProgress", "Progress: " + progress);
        JSONObject message = new JSONObject();
        try {
            message.put("type", "ge_loading_progress");
            // Progress goes out as a string, and the fixed size value is sent with every update.
            message.put("progress", progress + "");
            message.put("size", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRuntimeProxy.x5GamePlayer_send_msg(message);
    }

    // 游戏加载完成
    private void notifyLoadFinished() {
        if (mNewLoad) {
            LogFacade.logEvent("GamePlayerWebViewClient", "onGameLoadFinished");
            if (mMainLooperHandler == null) {
                mMainLooperHandler = new Handler();
                mMainLooperHandler.postDelayed(new LoadEndNotifyTask(this), 500);
            }
            // Clearing mIsPageLoading is what ends the load: the progress thread sees it, reports
            // 100 and posts PageLoadEndTask.
            mIsPageLoading = false;
            mNewLoad = false;
        }
    }

    // 游戏加载错误
    private void notifyLoadError() {
        LogFacade.logEvent("GamePlayerWebViewClient", "onGameLoadError");

        // mNewLoad is left set, so once the error flag is cleared a later same-host page start can
        // begin a fresh progress thread.
        mIsPageLoading = false;

        JSONObject message = new JSONObject();

        try {
            message.put("type", "ge_network_err");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mRuntimeProxy.x5GamePlayer_send_msg(message);
    }

    /**
     * Must run before the page calls back, since the forwarding methods below call this proxy
     * directly.
     */
    public void setRuntimeProxy(IGameEngineRuntimeProxy proxy) {
        mRuntimeProxy = proxy;
    }

    @Override
    public void doCreateShortCut(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "sendtodesktop " + params.toString());

        mRuntimeProxy.x5GamePlayer_send_to_desktop(params, callback);
    }

    @Override
    public void doExit() {
        LogFacade.logEvent("GamePlayerWebViewClient", "doExit");

        // Posted to the main thread instead of running on the calling thread.
        mMainLooperHandler.post(new StopEngineTask(this));
    }

    @Override
    public void doGetAvailableLoginType(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "getAvailableLoginType " + params.toString());

        mRuntimeProxy.x5GamePlayer_getAvailableLoginType(params, callback);
    }

    @Override
    public void doGetFriendIds(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "getgamefriends " + params.toString());

        mRuntimeProxy.x5GamePlayer_get_game_friends(params, callback);
    }

    @Override
    public void doGetUserInfo(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "getuserinfo " + params.toString());

        mRuntimeProxy.x5GamePlayer_getUserInfo(params, callback);
    }

    @Override
    public void doLogin(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "login " + params.toString());

        mRuntimeProxy.x5GamePlayer_login(params, callback);
    }

    @Override
    public void doLogout(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "logout " + params.toString());

        mRuntimeProxy.x5GamePlayer_logout(params, callback);
    }

    @Override
    public void doOpenTopicCircle(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "openTopicCircle " + params.toString());

        mRuntimeProxy.x5GamePlayer_open_topicCircle(params, callback);
    }

    @Override
    public void doPay(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "pay " + params.toString());

        mRuntimeProxy.x5GamePlayer_pay(params, callback);
    }

    @Override
    public void doRefreshToken(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "refreshtoken " + params.toString());

        mRuntimeProxy.x5GamePlayer_refresh_token(params, callback);
    }

    @Override
    public void doSendMsg(JSONObject params) {
        LogFacade.logEvent("GamePlayerWebViewClient", "doSendMsg " + params);

        mRuntimeProxy.x5GamePlayer_send_msg(params);
    }

    @Override
    public void doShare(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "share " + params.toString());

        mRuntimeProxy.x5GamePlayer_share(params, callback);
    }

    @Override
    public void doShowAd(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "doShowAd " + params);

        // Only a GameEngineProxy runtime receives ad requests.
        if (mRuntimeProxy instanceof GameEngineProxy) {
            ((GameEngineProxy) mRuntimeProxy).setGameType(params, callback);
        }
    }

    @Override
    public void doShowMoreGame(JSONObject params, ValueCallback callback) {
        LogFacade.logEvent("GamePlayerWebViewClient", "doShowMoreGame " + params);

        // Answers at once with result -1 and an Unimplemented message instead of forwarding the
        // request.
        JSONObject res = new JSONObject();
        try {
            res.put("result", -1);
            res.put("msg", "Unimplemented");
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(res);
    }

    @Override
    public Object getValue(String key) {
        // Returns null until a runtime proxy has been set.
        if (mRuntimeProxy == null) {
            return null;
        }

        return mRuntimeProxy.x5GamePlayer_get_value(key);
    }

    @Override
    public File loadResource(String moduleName, String resName) {
        return H5GameResCache.getInstance().getResourceFile(moduleName, resName);
    }

    @Override
    public void onGameInit(String url) {
        LogFacade.logEvent("GamePlayerWebViewClient", "onGameInit " + url);

        try {
            url = URLEncoder.encode(url, "UTF-8");
            url = url.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&").replaceAll("%23", "#");
            mUrl = url;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogFacade.logEvent("GamePlayerWebViewClient", "onGameInit url encoded " + mUrl);

        // Arms a fresh load: it clears any earlier error and lets the next same-host page start
        // announce the load.
        mPageLoadError = false;
        mNewLoad = true;
    }

    @Override
    public void onInvalidGameUrl() {
        LogFacade.logEvent("GamePlayerWebViewClient", "onInvalidGameUrl");
        mPageLoadError = true;
        notifyLoadError();
    }

    @Override
    public void onPageFinished(String url) {
        if (mPageLoadError) {
            return; // 加载有错误
        }

        LogFacade.logEvent("GamePlayerWebViewClient", "onPageFinished " + url);

        // Only a page whose host matches the game URL's host ends the load; other hosts and URLs
        // without a host are ignored.
        Uri parsedUri = Uri.parse(url);
        Uri originUri = Uri.parse(mUrl);

        if (parsedUri == null || originUri == null || parsedUri.getHost() == null) {
            return;
        }

        if (!parsedUri.getHost().equals(originUri.getHost())) {
            return;
        }

        notifyLoadFinished();
    }

    @Override
    public void onPageReload() {
        LogFacade.logEvent("GamePlayerWebViewClient", "onPageReload");

        mPageLoadError = false;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

        if (mPageLoadError) {
            return; // 加载有错误
        }

        LogFacade.logEvent("GamePlayerWebViewClient", "onPageStart " + url);

        // Uses the same host filter as onPageFinished, here to decide whether to announce the load
        // start.
        Uri parsedUri = Uri.parse(url);
        Uri originUri = Uri.parse(mUrl);

        if (parsedUri == null || originUri == null || parsedUri.getHost() == null) {
            return;
        }

        if (!parsedUri.getHost().equals(originUri.getHost())) {
            return;
        }

        notifyLoadStart();
    }

    @Override
    public void onReceivedError(String desc, int retryType) {
        LogFacade.logEvent("GamePlayerWebViewClient", "onReceivedError Type: " + retryType + " Url: " + desc);

        mPageLoadError = true;
        notifyLoadError();
    }

    @Override
    public void preloadResources(Context context, final String url, String moduleName, boolean silent, final ValueCallback callback) {
        // Download progress and results come back through ResourceLoadCallback; silent keeps that
        // callback from touching load state and progress.
        H5GameResCache.getInstance().startDownload(context, url, moduleName, -1, new ResourceLoadCallback(this, silent, callback));
    }

    /**
     * Runs in the background and estimates a page-load bar while mIsPageLoading is true, then
     * reports a timeout after 100 ticks of 500 ms, about 50 seconds.
     */
    class PageLoadProgressTask implements Runnable {
        private float pageLoadProgress = 0;
        final GamePlayerWebViewClient owner = GamePlayerWebViewClient.this;

        private PageLoadProgressTask() {
        }

        private void reportProgress(int progress) {
            LogFacade.logEvent("PageLoadProgress", "Progress: " + progress);
            // Scales page progress into the part of the bar left after resources. With
            // mResLoadProgress 50, page progress 10 becomes 10*50/100+50 = 55, and 100 stays 100.
            progress = (progress * (100 - mResLoadProgress) / 100 + mResLoadProgress);
            reportLoadProgress(progress);
        }

        @Override
        public void run() {
            float n = 0f;

            for (int i = 0; i < 100; i++) {

                // mIsPageLoading was cleared elsewhere, so the thread reports the full bar and
                // posts the end message to the main thread.
                if (!mIsPageLoading) {
                    reportProgress(100);
                    if (mMainLooperHandler != null) {
                        mMainLooperHandler.post(new PageLoadEndTask(this));
                    }
                    return;
                }
                // Step i adds (100-i)/100, so the increments shrink: n is 1.0 after the first
                // step, 1.99 after the second and 50.5 after all 100, so the page part stays near
                // half or below until the end.
                pageLoadProgress = ((100f - i) / 100f);
                n = n + pageLoadProgress;
                reportProgress((int) n);

                try {
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogFacade.logEvent("GamePlayerWebViewClient", "Load Timeout");

            // A timeout counts as a load error, so later page events are ignored until onGameInit
            // or onPageReload.
            mPageLoadError = true;
            mIsPageLoading = false;

            notifyLoadError();
        }
    }
}
