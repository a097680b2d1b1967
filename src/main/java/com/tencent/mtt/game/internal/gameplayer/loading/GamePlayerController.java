/*
 * Fetches a game's description through a remote request, turns it into a run JSON and reports
 * progress to a single GameStateListener. start records the start info and time, calls onStart,
 * may signal onReady at once from a saved orientation, and posts a WupRequestTask whose request
 * answers through the ResultCallback methods. A received response goes through parseGameInfo and
 * applyRunJson, which store the orientation, signal onReady and then call checkEngineVersion,
 * ending in onLoading or onVersionTooLow. Every failure goes through reportError, which signals
 * onFailed and sends a quality statistic. Listener calls made off the main thread are queued to
 * ControllerHandler on the main looper.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.Account;
import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.GameInfoResponse;
import com.tencent.mtt.game.base.thread.PrimaryThread;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.internal.gameplayer.settings.GameSettingManager;
import com.tencent.mtt.game.internal.gameplayer.splashtips.SplashTipsManager;
import com.tencent.mtt.game.internal.h5cache.H5GameResCache;
import com.tencent.mtt.game.internal.h5cache.H5GameResPackage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 业务层管理
 * 包括信息请求和处理
 * 相关监听传递
 *
 */
public class GamePlayerController implements ResultCallback {

    // 游戏引擎名称
    private static String[] engineNames =
            {"", "x5GamePlayer", "egret", "LayaBoxPlayer", "cocos-v3", "cocos-v2", "cocos-lua-v2",
                    "cocos-lua-v3", "cocos-js-v3"};

    //游戏信息
    private JSONObject runJson;
    // 状态
    private int state = 0;
    /**
     * Start time of the request in milliseconds, set by start and reset to 0 by checkEngineVersion
     * after the fetch cost is reported, so the cost is sent at most once per start.
     */
    private long startTime;
    private GameStartInfo startInfo;
    private String gameId = "";
    /**
     * -1 means unknown; applyRunJson stores 0 for landscape and 1 otherwise, and a value saved
     * earlier lets prepareStart signal onReady before the response arrives.
     */
    private int orientation = -1;
    /**
     * Taken from the response's runnable flag, where only 1 gives true; isLoadReady also requires
     * it.
     */
    private boolean canRun = false;

    Context context;
    /**
     * ControllerHandler reads this field directly when it handles queued messages.
     */
    GameStateListener listener;
    /**
     * WupRequestTask sets this to null before each request, and parseGameInfo fills it from the
     * response, so getTips returns null while a request is pending.
     */
    List tips;

    //状态监听
    public interface GameStateListener {
        //请求开始
        void onStart();

        //游戏可以运行
        void onReady();

        //游戏加载中
        void onLoading();

        //游戏加载失败
        void onFailed();

        //游戏版本过低
        void onVersionTooLow();
    }

    //主线程处理
    private Handler handler = new ControllerHandler(this, Looper.getMainLooper());

    /**
     * Keeps the application context when one is returned, otherwise the given context;
     * WupRequestTask and the resource package lookup use it.
     */
    public GamePlayerController(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.context = applicationContext != null ? applicationContext : context;
    }

    /**
     * 解析游戏信息
     *
     * @param info
     */
    private void parseGameInfo(GameInfoResponse info) {
        JSONObject object = null;
        try {
            GameInfoResponse.GameInfo game = info.info;
            // A response without game info is reported as 106 and stops here, so no run JSON is
            // applied and onReady is not sent from this path.
            if (game == null) {
                reportError(106, 0, "desc is empty");
                return;
            }
            object = new JSONObject();
            object.put("gameId", gameId);
            // With no engineVersion the name comes from the engineNames table by type, otherwise
            // the version string itself is stored as the name.
            object.put("engineName", getEngineName(game.engineType, game.engineVersion));
            object.put("localDebug", false);
            // Only orientation 1 in the response becomes landscape; every other value, 0 included,
            // becomes portrait.
            object.put("orientation", game.orientation == 1 ? "landscape" : "portrait");
            object.put("gameName", game.name);
            object.put("gameIconUrl", game.iconUrl);
            object.put("gameUrl", game.gameUrl);
            object.put("runUrl", game.runUrl);
            object.put("ext", game.ext);
            GameInfoResponse.TipsInfo tipsInfo = info.tipsInfo;
            if (tipsInfo != null) {
                SplashTipsManager.getInstance().saveTips(tipsInfo.tips, tipsInfo.timestamp);
            }
            //设置资源根地址
            GameInfoResponse.ResourceInfo resourceInfo = info.resourceInfo;
            ArrayList resRoot = info.resourceRoots;
            // Resource roots and the package load are set up only for engine type 1 with resource
            // info and at least one root; other games skip the cache setup.
            if (game.engineType == 1 && resourceInfo != null && resRoot != null &&
                    !resRoot.isEmpty()
            ) {
                object.put("gameResRoot", resRoot);
                H5GameResCache.getInstance().setUrlPrefixes(gameId, resRoot);
                H5GameResPackage resPackage = H5GameResPackage.getInstance(context, gameId, "main");
                H5GameResPackage.LoadResult loadResult;
                // A package descriptor is built only when the version is positive and both url and
                // md5 are non-empty, otherwise requestLoad gets null; a nonzero forceUpdate sets
                // clearExisting.
                if (resourceInfo.version > 0 && !TextUtils.isEmpty(resourceInfo.url) &&
                        !TextUtils.isEmpty(resourceInfo.md5)) {
                    loadResult = new H5GameResPackage.LoadResult();
                    loadResult.url = resourceInfo.url;
                    loadResult.sha1 = resourceInfo.md5;
                    loadResult.version = resourceInfo.version;
                    loadResult.clearExisting = resourceInfo.forceUpdate != 0;
                } else {
                    loadResult = null;
                }
                resPackage.requestLoad(0, loadResult, null);
            }
            // the hover menu's items (the splash tips are saved above)
            this.tips = info.menuItems;
            //设置该游戏是否可以下载运行
            this.canRun = game.runnable == 1;
            LogFacade.logEvent("QBGameInformationParser", "runJson" + String.valueOf(object));
        } catch (Throwable t) {
            // Any throwable raised while building the JSON, from a put or a cache call, is
            // reported as 102, and the method returns without applying a run JSON.
            reportError(102, 0, t.getMessage());
            t.printStackTrace();
            return;
        }
        // applyRunJson returns false only when the JSON's gameId is empty; that case is reported
        // as 105 along with the JSON text.
        if ((object == null) || !applyRunJson(object)) {
            reportError(105, 0, object == null ? "run json is null" : object.toString());
        }
    }

    /**
     * 应用返回信息
     *
     * @param obj
     * @return
     */
    private boolean applyRunJson(JSONObject obj) {
        runJson = obj;
        // The held gameId is replaced with the one from the run JSON, which parseGameInfo copied
        // from the held value.
        gameId = runJson.optString("gameId");
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        orientation = 1;
        //显示方向
        if (runJson.toString().contains("landscape")) {
            orientation = 0;
        }
        // Saved per game, so the next prepareStart for the same id can signal onReady without
        // waiting for the response.
        GameSettingManager.getInstance().setGameOrientation(gameId, orientation);
        // onReady is sent before the engine check, so the listener always sees onReady first and
        // then onLoading or onVersionTooLow.
        setState(2);
        notifyReady();
        checkEngineVersion();
        return true;
    }

    /**
     * 访问信息请求
     *
     * @param startInfo
     */
    private void requestGameInfo(GameStartInfo startInfo) {
        // The request is built and submitted on PrimaryThread, not on the caller's thread; this is
        // why the notify methods check isMainThread before calling the listener.
        WupRequestTask task = new WupRequestTask(this, startInfo);
        PrimaryThread.getInstance().post(task);
    }

    /**
     * 准备开始
     *
     * @param startInfo
     * @return
     */
    private boolean prepareStart(GameStartInfo startInfo) {
        // Returns false and sends no request when startInfo or its gameId is missing; start
        // ignores the result, so the listener then gets onStart and nothing else.
        if (startInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(startInfo.gameId)) {
            return false;
        }
        gameId = startInfo.gameId;
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        orientation = GameSettingManager.getInstance().getGameOrientation(gameId);
        //已保存显示方向时直接通知
        if (orientation != -1) {
            // An early onReady here is followed by a second onReady from applyRunJson if the
            // response is applied, so listeners can see it twice.
            notifyReady();
        }
        requestGameInfo(startInfo);
        return true;
    }

    /**
     * 判断游戏id
     *
     * @param id
     * @return
     */
    public int compareGameId(String id) {
        // Returns -1 for an empty argument, 2 when no game id is held, 0 on a case-insensitive
        // match and 1 otherwise; for example, "ABC" against a held "abc" gives 0.
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        if (TextUtils.isEmpty(this.gameId)) {
            return 2;
        }
        if (id.equalsIgnoreCase(this.gameId)) {
            return 0;
        }
        return 1;
    }

    /**
     * 获取引擎类型名称
     *
     * @param engineType
     * @param engineVersion
     * @return
     */
    public String getEngineName(int engineType, String engineVersion) {
        if (TextUtils.isEmpty(engineVersion)) {
            // Types are 1-based against the table. Type 3 becomes index 2 and gives "egret", type
            // 1 gives "", and type 0 or any type past the end gives "".
            engineType--;
            if ((engineType < 0) || (engineType >= engineNames.length)) {
                return "";
            }
            return engineNames[engineType];
        }
        return engineVersion;
    }

    /**
     * 重新开始
     */
    public void restart() {
        // Does nothing before the first start; after that it repeats the whole start sequence,
        // including onStart and a new timing.
        if (startInfo != null) {
            start(startInfo);
        }
    }

    /**
     * 设置状态
     *
     * @param newState
     */
    public void setState(int newState) {
        this.state = newState;
    }

    /**
     * 回应错误
     *
     * @param mainCode
     * @param subCode
     * @param desc
     */
    public void reportError(int mainCode, int subCode, String desc) {
        //主线程上报，子线程handler发送
        if (isMainThread()) {
            if (listener != null) {
                listener.onFailed();
            }
        } else {
            // Removing a pending code 2 first merges failures that arrive before the main thread
            // runs into one onFailed; the statistic below is still sent for each call.
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
        // Main codes used in this class are -2 cancelled, 102 parse exception, 103 null response,
        // 104 unavailable, 105 bad run JSON, 106 missing game info and 107 request error; the
        // event carries the gameId held at that moment.
        GameStatEventInfo event =
                GameStatEventInfo.createErrorStatEvent(10, mainCode, subCode, desc);
        event.gameId = gameId;
        GamePlayerStatistics.getInstance().statGameQuality(event);
    }

    /**
     * 信息请求失败
     *
     * @param request
     */
    public void onInfoRequestFailed(GameInfoRequest request) {
        reportError(-2, 0, "");
    }

    /**
     * 信息请求错误
     *
     * @param request     请求内容
     * @param errorCode   错误码
     * @param errorDesp   描述信息
     */
    public void onInfoRequestError(GameInfoRequest request, int errorCode, String errorDesp) {
        reportError(107, errorCode, errorDesp);
    }

    /**
     * 信息已接收
     *
     * @param request  请求内容
     * @param response 返回
     */
    public void onInfoReceived(GameInfoRequest request, GameInfoResponse response) {
        if (response == null) {
            reportError(103, 0, "");
            return;
        }
        parseGameInfo(response);
    }

    /**
     * 开始游戏
     *
     * @param startInfo 开始
     */
    public void start(GameStartInfo startInfo) {
        // startInfo is kept even when it is invalid, so restart repeats the same start.
        this.startInfo = startInfo;
        //开始访问请求,记录开始时间
        this.startTime = System.currentTimeMillis();
        //开始回调
        if (listener != null) {
            // onStart fires before prepareStart validates the input, so it is sent even for a
            // start that goes no further.
            listener.onStart();
        }
        prepareStart(startInfo);
    }

    /**
     * 设置状态监听
     *
     * @param listener
     */
    public void setListener(GameStateListener listener) {
        this.listener = listener;
    }

    //回调结果

    @Override
    public void onCancelled(Object request) {
        // onCancelled carries no response object and is reported as error code -2.
        onInfoRequestFailed((GameInfoRequest) request);
    }

    @Override
    public void onResult(Object request, Object response) {
        // The casts assume the dispatcher passes a GameInfoRequest and a GameInfoResponse; any
        // other type throws ClassCastException.
        onInfoReceived((GameInfoRequest) request, (GameInfoResponse) response);
    }

    @Override
    public void onFailure(Object request, int errorCode, String errorDesp) {
        onInfoRequestError((GameInfoRequest) request, errorCode, errorDesp);
    }


    /**
     * 通知可运行
     */
    public void notifyReady() {
        //主线程直接上报，子线程handler发送
        if (isMainThread()) {
            if (listener != null) {
                listener.onReady();
            }
        } else {
            // As in reportError, removing the pending code 0 first means repeated calls from a
            // worker thread give one onReady.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 信息不能获得
     *
     * @param request   请求内容
     * @param errorCode 错误码
     * @param errorDesp 描述信息
     */
    public void onInfoUnavailable(GameInfoRequest request, int errorCode, String errorDesp) {
        reportError(104, errorCode, errorDesp);
    }

    @Override
    public void onError(Object request, int errorCode, String errorDesp) {
        onInfoUnavailable((GameInfoRequest) request, errorCode, errorDesp);
    }

    /**
     * 检查引擎版本
     */
    public void checkEngineVersion() {
        //计算数据请求时间并上报
        if (startTime > 0) {
            // Time from start to the first applied response; startTime is cleared so a later check
            // without a new start sends no cost event.
            long endTime = System.currentTimeMillis() - startTime;
            startTime = 0;
            GameStatEventInfo event =
                    GameStatEventInfo.createCostStatEvent(10, 0, endTime);
            event.gameId = gameId;
            GamePlayerStatistics.getInstance().statGameQuality(event);
        }
        // Without a run JSON the version checks are skipped and the method goes straight to
        // onLoading.
        if (runJson != null) {
            //获取游戏引擎类型
            String gameEngine = runJson.optString("engineName");
            // Thresholds by engine name: LayaBox and egret need 14 or more, while cocos-v3,
            // cocos-v2 and cocos-js-v3 need 10 or more. Every other name, including the cocos-lua
            // ones, goes straight to onLoading. The value compared is
            // DisplayUtil.getSdkVersion().
            if (engineNames[3].equalsIgnoreCase(gameEngine)) {
                //LayaBox引擎要求不低于14
                if (DisplayUtil.getSdkVersion() < 14) {
                    //上报游戏版本过低
                    GameStatEventInfo event =
                            GameStatEventInfo.createErrorStatEvent(10, 108);
                    // Error 108 is reported and the method returns, so onLoading is never sent
                    // after onVersionTooLow.
                    event.gameId = gameId;
                    GamePlayerStatistics.getInstance().statGameQuality(event);
                    //主线程直接上报，子线程handler发送
                    if (isMainThread()) {
                        if (listener != null) {
                            //游戏版本过低
                            listener.onVersionTooLow();
                        }
                    } else {
                        handler.removeMessages(3);
                        handler.sendEmptyMessage(3);
                    }
                    return;
                }
            } else if (!engineNames[4].equalsIgnoreCase(gameEngine) &&
                    !engineNames[5].equalsIgnoreCase(gameEngine) &&
                    !engineNames[8].equalsIgnoreCase(gameEngine)
            ) {
                //egret引擎要求不低于14
                if (engineNames[2].equalsIgnoreCase(gameEngine) &&
                        DisplayUtil.getSdkVersion() < 14) {
                    //上报游戏版本过低
                    GameStatEventInfo event =
                            GameStatEventInfo.createErrorStatEvent(10, 108);
                    // egret is the only name in this branch that can fail; every other name falls
                    // through to onLoading.
                    event.gameId = gameId;
                    GamePlayerStatistics.getInstance().statGameQuality(event);
                    //主线程直接上报，子线程handler发送
                    if (isMainThread()) {
                        if (listener != null) {
                            //游戏版本过低
                            listener.onVersionTooLow();
                        }
                    } else {
                        handler.removeMessages(3);
                        handler.sendEmptyMessage(3);
                    }
                    return;
                }
            } else if (DisplayUtil.getSdkVersion() < 10) {
                //cocos引擎要求不低于10
                //上报游戏版本过低
                GameStatEventInfo event =
                        GameStatEventInfo.createErrorStatEvent(10, 108);
                // In this branch the engine name is cocos-v3, cocos-v2 or cocos-js-v3, and the SDK
                // version is below 10.
                event.gameId = gameId;
                GamePlayerStatistics.getInstance().statGameQuality(event);
                //主线程直接上报，子线程handler发送
                if (isMainThread()) {
                    if (listener != null) {
                        //游戏版本过低
                        listener.onVersionTooLow();
                    }
                } else {
                    handler.removeMessages(3);
                    handler.sendEmptyMessage(3);
                }
                return;
            }
        }
        //主线程直接上报，子线程handler发送
        if (isMainThread()) {
            // Reached when runJson is null or no SDK check failed.
            if (listener != null) {
                listener.onLoading();
            }
        } else {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
        }
    }

    public JSONObject getRunJson() {
        return this.runJson;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public List getTips() {
        return tips;
    }

    /**
     * 是否主线程
     *
     * @return
     */
    public boolean isMainThread() {
        try {
            // Compares the current thread's looper with the main looper; any exception gives
            // false, which sends the work through the handler.
            return Looper.getMainLooper() == Looper.myLooper();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否准备好
     *
     * @return
     */
    public boolean isLoadReady() {
        // True only when the last parsed response allowed running and an account exists whose
        // isAdSupported returns true; with no account it is false.
        boolean isLogin = false;
        Account account = GameFacade.getInstance().getAccount();
        if (account != null) {
            isLogin = account.isAdSupported();
        }
        return this.canRun && isLogin;
    }
}
