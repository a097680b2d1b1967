/*
 * Runs one game session on top of a pluggable engine. run() parses the game JSON into the shared
 * GameInfo, picks a load mode and asks GameEngineManager to load the engine, with this object as
 * the state listener. Each engine callback becomes a numbered event through postProgress, which
 * runs a ProgressNotifyTask on the main thread. On install success the engine travels as message
 * 100 to handleMessage, and startEngine then initialises it and attaches its view. pause, resume,
 * exit and stopGame forward lifecycle to the engine and the play timer; stopGame resets the
 * session so run can start again.
 */
package com.tencent.mtt.game.internal.gameplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.FileFacade;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.thread.IdleHandlerThread;
import com.tencent.mtt.game.base.thread.PrimaryThread;
import com.tencent.mtt.game.export.IGamePlayer;
import com.tencent.mtt.game.export.IGamePlayerClient;
import com.tencent.mtt.game.export.IGamePlayerClientExtension;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameInfo;
import com.tencent.mtt.game.internal.gameplayer.gameengine.EngineStateListener;
import com.tencent.mtt.game.internal.gameplayer.gameengine.GameEngineManager;
import com.tencent.mtt.game.internal.gameplayer.gameengine.PluginInstallTask;
import com.tencent.mtt.game.internal.gameplayer.gameengine.sandbox.SandboxManager;
import com.tencent.mtt.game.internal.gameplayer.hover.CircleConfigManager;
import com.tencent.mtt.game.internal.gameplayer.login.LoginProxy;
import com.tencent.mtt.game.internal.gameplayer.pay.GamePlayerPayProxy;
import com.tencent.mtt.game.internal.gameplayer.share.ShareManager2;
import com.tencent.mtt.game.internal.gameplayer.stat.GameRunningStat;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerUtils;
import com.tencent.smtt.gameengine.IGameEngine;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance fills every role, so the same object is the Callback of its own handler and the
 * listener passed to loadGameEngine and onNeedDownloadEngine.
 */
public class GamePlayer implements Handler.Callback, IGamePlayerClient.GameEngineLoaderDelegate, EngineStateListener, IGamePlayer {

    /**
     * Stays null until setGamePlayerClientExtension is called; while null, checkPrepared returns
     * false.
     */
    private IGamePlayerClientExtension clientExtension;

    /**
     * Filled by run and replaced with a fresh instance by stopGame.
     */
    public GameInfo gameInfo;
    private IGamePlayerService gamePlayerService;
    IGamePlayerClient gamePlayerClient;

    private Context context;
    private Handler handler;
    /**
     * Event codes in posting order, with consecutive repeats collapsed by ProgressNotifyTask;
     * invokeMiscMethod returns them joined.
     */
    public ArrayList stepList;

    /**
     * Assigned only in handleMessage and cleared in stopGame; most other uses null-check it first.
     */
    private IGameEngine gameEngine;

    /**
     * Created on the first run and reused afterwards with only its game key updated; it is given
     * to the engine before init.
     */
    private GameEngineProxy runtimeProxy;
    /**
     * Blocks re-entry into run; set once the required fields parse, and cleared by stopGame and by
     * a failed startEngine.
     */
    private boolean runRequested;

    private View gameView;
    /**
     * Lets resume call the engine only when a pause came first.
     */
    private boolean paused;

    /**
     * Stays 0 by default; run sets 1 for local debug or 2 when a configured engine value exists;
     * resumeDownload reuses the last value.
     */
    private int loadMode;

    /**
     * These three helpers are built together in setGamePlayerService from the same service and are
     * null before that call.
     */
    private LoginProxy downloadHelper;
    private GamePlayerPayProxy cacheHelper;
    private ShareManager2 shareHelper;

    /**
     * The descriptor last reported by onStart or onSuccess; buildEngineInfo and getPluginVersion
     * read it.
     */
    private GameEngine engineInfo;

    /**
     * Package-visible because ProgressNotifyTask records every event on it as well.
     */
    GameRunningStat playTimer;

    public GamePlayer(Context context, IGamePlayerClient gamePlayerClient) {
        this.loadMode = 0;
        this.gameInfo = new GameInfo();
        this.stepList = new ArrayList();
        this.clientExtension = null;
        LogFacade.logEvent("GamePlayer", "GamePlayer ctx:" + context + " proxy:" + gamePlayerClient);
        // The handler is bound to the main looper, so handleMessage and queued progress tasks run
        // there, whatever thread built the player.
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.context = context;
        this.gamePlayerClient = gamePlayerClient;
        playTimer = new GameRunningStat();
    }

    /**
     * Runs from handleMessage. The proxy must be set before init, and the view can only be read
     * after init. A null view and an exception both fall through to event -6 and clear
     * runRequested, so a later run call is not ignored.
     */
    private void startEngine() {
        // The timer starts before init, so a failed start is still timed.
        playTimer.onStart(gameInfo.gameId);

        String errorInfo;
        Throwable error = null;
        boolean success = true;
        try {
            this.gameEngine.game_engine_set_runtime_proxy(this.runtimeProxy);
            LogFacade.logEvent("GamePlayer", "init str:" + this.gameInfo.gameRunJsonStr);
            this.gameEngine.game_engine_init(this.gameInfo.gameRunJsonStr);
            this.gameView = this.gameEngine.game_engine_get_view();
        } catch (Throwable e) {
            // Throwable is caught, so Errors raised by the engine calls take the failure path too.
            error = e;
            e.printStackTrace();
            success = false;
        }

        if (success) {
            if (this.gameView != null) {
                gamePlayerClient.doAttachGameView(this.gameView, getRunningGame());
                LogFacade.logEvent("GamePlayer","game_engine_get_view");
                return;
            }
            errorInfo = "mView is null";
        } else {
            // The trace is flattened to one line and then URL-encoded as UTF-8, e.g. "a\nb c"
            // becomes "a b c" and then "a+b+c"; if encoding throws, the flattened text is kept.
            errorInfo = GamePlayerUtils.stackTraceToString(error);
            if (!TextUtils.isEmpty(errorInfo)) {
                errorInfo = errorInfo.replace("\n", " ");
                try {
                    errorInfo = URLEncoder.encode(errorInfo, "utf-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
                LogFacade.logEvent("GamePlayer","excetpion " + errorInfo);
            }
        }
        // Shared failure exit; the detail is "mView is null" or the encoded trace.
        postProgress(-6, 0, this.gameInfo.gameName, errorInfo);
        this.runRequested = false;
    }


    /**
     * Returns the jar directory's plugin properties as flat keys. When the so directory is
     * non-empty and differs case-insensitively from the jar directory, its properties are nested
     * under "SoPluginInfo". Returns null when no descriptor is known or when any step throws, e.g.
     * a ClassCastException from a non-String property entry.
     */
    private JSONObject buildEngineInfo() {
        if (this.engineInfo != null) {
            try {
                JSONObject soJsonObj = new JSONObject();
                String jarPath = this.engineInfo.getJarDir();
                String soPath = this.engineInfo.getSoDir();

                Properties pluginPro = GamePlayerUtils.loadPluginProperties(jarPath, this.engineInfo.name);
                if (pluginPro != null) {
                    for (Map.Entry<Object, Object> entry : pluginPro.entrySet()) {
                        soJsonObj.put((String) entry.getKey(), (String) entry.getValue());
                    }
                }

                // When both directories are the same, the same properties would otherwise be
                // nested a second time.
                if (!TextUtils.isEmpty(soPath) && !soPath.equalsIgnoreCase(jarPath)) {
                    Properties soPro = GamePlayerUtils.loadPluginProperties(soPath, this.engineInfo.name);
                    if (soPro != null) {
                        JSONObject soPluginJsonObject = new JSONObject();
                        for (Map.Entry<Object, Object> entry : soPro.entrySet()) {
                            soPluginJsonObject.put((String) entry.getKey(), (String) entry.getValue());
                        }

                        soJsonObj.put("SoPluginInfo", soPluginJsonObject);
                    }
                }
                LogFacade.logEvent("GamePlayer","so pro" + soJsonObj.toString());
                return soJsonObj;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Cancels loading, pauses and stops the engine, and disables the sandbox before detaching the
     * view. State is reset last, so the detach call still gets the current getRunningGame.
     */
    public void stopGame() {
        LogFacade.logEvent("GamePlayer","GameEngineProxy.onStop engineName:" + this.gameInfo.gameEngineName);
        stopDownload();
        if (this.gameEngine != null) {
            try {
                this.gameEngine.game_engine_onPause();
                this.gameEngine.game_engine_onStop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reference is dropped even when pause or stop threw.
            this.gameEngine = null;
        }
        SandboxManager.disableSandbox();
        gamePlayerClient.doDetachGameView(gameView, getRunningGame());
        this.runRequested = false;
        this.gamePlayerService = null;
        this.gameView = null;
        gameInfo = new GameInfo();
    }

    /**
     * Posts only once a game view exists; before the engine starts it does nothing.
     */
    public void showLoadingView(int progress) {
        LogFacade.logEvent("GamePlayer","showLoadingViewForRuntimeLoadGame");
        if (this.gameView != null) {
            postProgress(7, progress, this.gameInfo.gameName, "");
        }
    }

    /**
     * On the main thread the task runs at once, so the client sees the event before this returns;
     * from other threads it is queued on the main-looper handler in posting order.
     */
    public void postProgress(final int what, final int arg1, final String msg, final String arg2) {
        Runnable r = new ProgressNotifyTask(this, what, arg1, msg, arg2);
        if (IdleHandlerThread.isMainThread()) {
            r.run();
        } else {
            this.handler.post(r);
        }
    }

    /**
     * The message is queued at once, not after a delay; handleMessage acts only when what is 100.
     */
    public void sendDelayedMessage(int what, Object obj) {
        Message msg = this.handler.obtainMessage(what);
        msg.obj = obj;
        this.handler.sendMessage(msg);
    }

    /**
     * The descriptor is kept from the first callback, so engine info and plugin version are
     * available during the download.
     */
    @Override
    public void onStart(GameEngine engineInfo) {
        this.engineInfo = engineInfo;
        postProgress(1, 0, engineInfo.getLabel(), "");
    }

    @Override
    public void onProgress(GameEngine engineInfo, int progress) {
        postProgress(3, progress, engineInfo.getLabel(), "");
    }

    /**
     * 0 posts nothing; -10 posts -3 with the free storage as detail; -2 posts -1 with "canceled";
     * any other code posts -1 with an empty detail. The last argument is forwarded as the event's
     * progress.
     */
    @Override
    public void onFailed(final GameEngine engineInfo, int errorCode, int progress) {
        LogFacade.logEvent("GamePlayer","onDownloadFail errorCode:" + errorCode + " extraErrorCode:" + progress);
        switch (errorCode) {
            case 0:
                break;
            case -10:
                LogFacade.logEvent("GamePlayer","GameEnginePlayer.onPrepareFinished no space");
                postProgress(-3, progress, engineInfo.getLabel(), String.valueOf(FileFacade.getAvailableStorage(this.context)));
                break;
            case -2:
                postProgress(-1, progress, engineInfo.getLabel(), "canceled");
                break;
            default:
                postProgress(-1, progress, engineInfo.getLabel(), "");
                break;
        }
    }

    @Override
    public void onCancel(GameEngine engineInfo) {
    }

    /**
     * The paths go to the proxy before the engine receives it in startEngine. The engine is queued
     * rather than started here, so startEngine runs on the main thread. When this is called on the
     * main thread, event 5 reaches the client before the engine starts.
     */
    @Override
    public void onSuccess(GameEngine engineInfo, IGameEngine gameEngine) {
        LogFacade.logEvent("GamePlayer","onInstallSuccess " + engineInfo.toString());
        this.engineInfo = engineInfo;
        this.runtimeProxy.setJarSoPath(engineInfo.getJarDir(), engineInfo.getSoDir());
        sendDelayedMessage(100, gameEngine);
        postProgress(5, 0, engineInfo.getLabel(), "");
    }

    @Override
    public void onStop(GameEngine engineInfo) {
    }

    @Override
    public void onFinish(GameEngine engineInfo) {
        // The total size is narrowed to int, so values above Integer.MAX_VALUE wrap.
        postProgress(2, (int) engineInfo.getTotalSize(), engineInfo.getLabel(), "");
    }

    @Override
    public void onDestroy(GameEngine engineInfo) {
        postProgress(4, 0, engineInfo.getLabel(), "");
    }

    @Override
    public void onPrepareProgress(GameEngine engineInfo, int progress) {
        // Posts event -5 with progress 0 whatever progress is reported.
        postProgress(-5, 0, engineInfo.getLabel(), "");
    }

    /**
     * Duration and getRunningGame are captured before stopGame replaces gameInfo, so the recorded
     * time and doCloseGamePlayer both refer to the finished game.
     */
    @Override
    public void exit() {
        LogFacade.logEvent("GamePlayer","GamePlayer.exit");
        playTimer.onExit();
        gameInfo.gameRunningTime = playTimer.getTotalDuration();
        GameRunningStat.uploadGameDuration(this.context, gameInfo.gameRunningTime, playTimer);

        // 记录游戏游玩时长
        GamePlayerStatistics.getInstance().recordPlayTime(gameInfo.gameRunningTime);

        JSONObject runningGame = getRunningGame();
        stopGame();

        gamePlayerClient.doCloseGamePlayer(runningGame);
    }


    /**
     * The flag and the timer update even when no engine exists yet.
     */
    @Override
    public void pause() {
        LogFacade.logEvent("GamePlayer","GameEngineProxy.onPause");
        if (this.gameEngine != null) {
            this.gameEngine.game_engine_onPause();
        }
        this.paused = true;
        playTimer.onPause();
        LogFacade.logEvent("GamePlayer", "gameTime:" + gameInfo.gameRunningTime);
    }

    @Override
    public void pauseDownload() {
        GameEngineManager.getInstance().stopLoadGameEngine(this.gameInfo.gameEngineName);
    }

    @Override
    public void reset() {
        LogFacade.logEvent("GamePlayer","GamePlayer.reset");
        stopGame();
    }

    /**
     * The timer always resumes; the engine is resumed only after an earlier pause.
     */
    @Override
    public void resume() {
        LogFacade.logEvent("GamePlayer","GameEngineProxy.onResume");
        if (this.gameEngine != null && this.paused) {
            this.gameEngine.game_engine_onResume();
        }
        this.paused = false;
        playTimer.onResume();
    }

    @Override
    public void resumeDownload() {
        GameEngineManager.getInstance().loadGameEngine(this.context, this.gameInfo.gameEngineName, this, this.loadMode);
    }

    /**
     * Before an engine exists, retry restarts loading; afterwards it asks the engine to reload
     * through a "reload_game" message, and a JSON failure is ignored.
     */
    @Override
    public void retry() {
        if (null == this.gameEngine) {
            resumeDownload();
            return;
        }

        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "reload_game");
            this.gameEngine.game_engine_send_msg(msg);
        } catch (JSONException e) {
        }
    }

    /**
     * Ignored while a run is active. engineName, gameName, gameIconUrl and gameUrl are required,
     * and a missing one posts event -2; optional fields default to empty. The proxy setup and the
     * engine load below run after the try either way.
     */
    @Override
    public void run(JSONObject gameInfo) {
        LogFacade.logEvent("GamePlayer","run:" + String.valueOf(gameInfo));

        if (this.runRequested) {
            return;
        }

        try {
            this.gameInfo.gameEngineName = gameInfo.getString("engineName");
            this.gameInfo.gameId = gameInfo.optString("gameId");
            this.gameInfo.gameSchemeUrl = "http://games.example/h5Detail.html?gameId=" + this.gameInfo.gameId;

            String engineValue = null;
            // The two cocos variants share one lookup key: "cocos-v3" looks up "cocos", while
            // gameEngineName keeps "cocos-v3".
            String gameName = this.gameInfo.gameEngineName;
            if ("cocos-v2".equals(gameName) || "cocos-v3".equals(gameName)) {
                gameName = "cocos";
            }
            if (GameEngine.sValues != null && GameEngine.sValues.containsKey(gameName)) {
                engineValue = (String) GameEngine.sValues.get(gameName);
            }
            boolean hasEngineUrl = engineValue != null && engineValue.length() > 0;

            // localDebug wins over a configured engine value; when neither applies, loadMode keeps
            // its previous value.
            if (gameInfo.optBoolean("localDebug")) {
                this.loadMode = 1;
            } else if (hasEngineUrl) {
                this.loadMode = 2;
            }

            // 设置横竖屏游戏
            String orientation = gameInfo.optString("orientation");
            // Any other value, including empty, leaves screenOrientation unchanged.
            if (orientation.equals("portrait")) {
                this.gameInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            } else if (orientation.equals("landscape")) {
                this.gameInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            this.gameInfo.gameName = gameInfo.getString("gameName");
            this.gameInfo.gameIconUrl = gameInfo.getString("gameIconUrl");
            this.gameInfo.gameUrl = gameInfo.getString("gameUrl");
            this.gameInfo.runUrl = gameInfo.optString("runUrl");
            // Set only after the required fields parse, so a failed parse leaves run callable
            // again.
            this.runRequested = true;
            this.gameInfo.gameRunJsonStr = gameInfo.toString();

        } catch (JSONException e) {
            postProgress(-2, 0, this.gameInfo.gameName, e.getMessage());
            e.printStackTrace();
        }
        // The proxy is built once and rekeyed on later runs.
        if (this.runtimeProxy == null) {
            this.runtimeProxy = new GameEngineProxy(this, this.context, this.gameInfo.gameEngineName);
        } else {
            this.runtimeProxy.setGameKey(this.gameInfo.gameEngineName);
        }
        GameEngineManager.getInstance().loadGameEngine(this.context, this.gameInfo.gameEngineName, this, this.loadMode);
    }

    @Override
    public GameInfo getGameInfo() {
        return gameInfo;
    }

    @Override
    public IGamePlayerClient getGamePlayerClient() {
        return gamePlayerClient;
    }

    @Override
    public IGamePlayerClientExtension getGamePlayerClientExtension() {
        return clientExtension;
    }

    @Override
    public IGamePlayerService getGamePlayerService() {
        return gamePlayerService;
    }

    @Override
    public void setGamePlayerClient(IGamePlayerClient proxy) {
        gamePlayerClient = proxy;
    }


    @Override
    public void setGamePlayerClientExtension(IGamePlayerClientExtension proxy) {
        clientExtension = proxy;
    }

    /**
     * Each call rebuilds all three helpers for the new service.
     */
    @Override
    public void setGamePlayerService(IGamePlayerService service) {
        this.gamePlayerService = service;

        this.downloadHelper = new LoginProxy(this.gamePlayerService);
        this.shareHelper = new ShareManager2(this.gamePlayerService);
        this.cacheHelper = new GamePlayerPayProxy(this.gamePlayerService);
    }

    @Override
    public void stopDownload() {
        GameEngineManager.getInstance().stopLoadGameEngine(this.gameInfo.gameEngineName);
    }

    /**
     * Returns true only when an extension exists, installInfo is non-null, installType is positive
     * and sourceType is not 1. The extension is then told whether the source is 2 or 3. Example:
     * installType 1 with sourceType 3 calls onNeedDownloadEngine(1, true, …) and returns true;
     * sourceType 1 returns false.
     */
    @Override
    public boolean checkPrepared(PluginInstallTask.InstallInfo installInfo, final ValueCallback callback) {
        if (clientExtension != null) {
            if (installInfo == null) {
                return false;
            }
            if (installInfo.installType <= 0 || installInfo.sourceType == 1) {
                return false;
            }
            clientExtension.onNeedDownloadEngine(installInfo.installType,
                    installInfo.sourceType == 2
                        || installInfo.sourceType == 3,
                    this, callback);
            return true;
        } else {
            return false;
        }
    }





    /**
     * run later reads GameEngine.sValues under the engine name, and a non-empty value there
     * selects load mode 2.
     */
    @Override
    public void useLocalEngine(String engineName, String engineUrl) {
        GameEngine.setProperty(engineName, engineUrl);
    }


    /**
     * Returns the descriptor's extra field, or an empty string before any descriptor is known.
     */
    public String getPluginVersion() {
        if (engineInfo != null) {
            return engineInfo.extra;
        } else {
            return "";
        }
    }

    public ShareManager2 getShareHelper() {
        return shareHelper;
    }

    /**
     * The payload is built from the current gameInfo; the share helper exists only after
     * setGamePlayerService.
     */
    @Override
    public void doShare() {
        JSONObject shareInfo = new JSONObject();
        try {
            shareInfo.put("title", gameInfo.gameName);
            shareInfo.put("description", "我正在玩" + gameInfo.gameName + "快来和我一块玩吧!");
            shareInfo.put("img_title", gameInfo.gameName);
            shareInfo.put("img_url", gameInfo.gameIconUrl);
            shareInfo.put("url", gameInfo.gameUrl);
            shareInfo.put("from_where", 18);
            shareInfo.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getShareHelper().share(shareInfo, null);
    }

    public LoginProxy getDownloadHelper() {
        return downloadHelper;
    }

    public GamePlayerPayProxy getCacheHelper() {
        return cacheHelper;
    }

    /**
     * Downloads synchronously and blocks the calling thread; an empty URL returns without setting
     * a bitmap.
     */
    void loadGameIcon() {
        String iconUrl = this.gameInfo.gameIconUrl;
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        this.gameInfo.gameIconBitmap = GameUtils.downloadIconSync(this.context, iconUrl);
    }

    public void showAd(int position) {
        LogFacade.logEvent("GamePlayer","showAd type:" + position);
        if (gamePlayerClient != null) {
            gamePlayerClient.doShowAd(position);
        }
    }


    /**
     * Posts event 8, then schedules the icon download on PrimaryThread.
     */
    public void showGameView() {
        LogFacade.logEvent("GamePlayer","showGameView");
        postProgress(8, 0, this.gameInfo.gameName, "");
        PrimaryThread.getInstance().post(new IconDownloadTask(this));
    }

    public void showNetworkError() {
        LogFacade.logEvent("GamePlayer","showNetworkErrForLoadingGame");
        postProgress(-2, 0, this.gameInfo.gameName, "");
    }


    /**
     * Four method names are answered locally; the setQua name always returns null. Any other name
     * goes to the engine when one exists, and any Throwable it raises becomes null.
     */
    @Override
    public Object invokeMiscMethod(String method, Bundle bundle) {

        if ("x5gameframework_getEngineInfo".equals(method)) {
            return buildEngineInfo();
        } else if ("x5gameframework_setQua".equals(method)) {
            return null;
        } else if ("x5gameframework_getStartStep".equals(method)) {
            return GameRunningStat.joinIntegers(stepList);
        } else if ("x5gameframework_getPluginVersion".equals(method)) {
            return getPluginVersion();
        }

        try {
            if (this.gameEngine != null) {
                return this.gameEngine.game_engine_invoke_method(method, bundle);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The message is built even without an engine but sent only when one exists.
     */
    @Override
    public void onHoverMenuStateChanged(boolean show) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", show ? "hover_menu_show" : "hover_menu_hide");
            if (this.gameEngine != null) {
                this.gameEngine.game_engine_send_msg(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the gameRunJson field of the current GameInfo.
     */
    @Override
    public JSONObject getRunningGame() {
        if (gameInfo == null) {
            return null;
        }
        return gameInfo.gameRunJson;
    }

    /**
     * Without a community URL, registers this player and the game id with CircleConfigManager and
     * fetches its config; otherwise the URL opens through the client.
     */
    @Override
    public void openGameTopicCircle() {
        LogFacade.logEvent("GamePlayer","openGameTopicCircle");
        if (TextUtils.isEmpty(gameInfo.gameCommunityUrl)) {
            CircleConfigManager.getInstance().setGamePlayer(this);
            CircleConfigManager.getInstance().setGameId(gameInfo.gameId);
            CircleConfigManager.getInstance().fetchCircleConfig();
        } else if (gamePlayerClient != null) {
            gamePlayerClient.doOpenUrl(gameInfo.gameCommunityUrl, getRunningGame());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 100 is sent by onSuccess once the engine is installed
        if (msg.what == 100) {
            LogFacade.logEvent("GamePlayer","GamePlayer.handleMessage MSG_INSTALL_GAME_ENGINE_FINISH");
            this.gameEngine = (IGameEngine) msg.obj;
            startEngine();
        }
        // Every message is reported as handled.
        return true;
    }
}
