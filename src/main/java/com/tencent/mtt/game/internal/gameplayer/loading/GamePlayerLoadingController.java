/*
 * Drives a loading view through the game's start stages and error screens, using progress reported
 * by the engine loader and splash tips from SplashTipsManager. One main-looper handler carries
 * four message codes: 0 shows the information stage, 1 shows the delayed installing stage, 2 shows
 * the next tip and reschedules itself every 3000 ms, and 3 starts that rotation. Tip rotation
 * starts on attach or on a tips callback when showTips is false, and only from runtime loading
 * when it is true. Clicks on the view are mapped by the current error type or loading stage to
 * PlayerCallbacks or to the loader delegate's retry and pause.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.game.base.api2.FeatureFacade;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.thread.AsyncWorkThread;
import com.tencent.mtt.game.export.IGamePlayerClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.internal.gameplayer.splashtips.SplashTipsManager;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 游戏加载控制
 *
 */
public class GamePlayerLoadingController
        implements Handler.Callback, View.OnClickListener, SplashTipsManager.SplashTipsListener {

    /**
     * LoadingView2 is used for the mgame package and LoadingView otherwise; the loading stage,
     * error type and game status are all read back from it.
     */
    private BaseLoadingView view;
    private Handler handler;

    // Tips
    private boolean showTips;
    /**
     * Shuffled copy from SplashTipsManager, replaced on each tips callback and on attach.
     */
    private ArrayList tips;
    /**
     * Index of the next tip; it wraps to 0 so it stays below tips.size() between messages.
     */
    private int tipIndex;

    //点击监听
    PlayerCallbacks errorActions;
    /**
     * Replaced by each onPrepareProgress call, so retry and pause reach the loader that reported
     * last.
     */
    IGamePlayerClient.GameEngineLoaderDelegate loaderDelegate;

    //加载阶段
    enum LoadingStep {
        //初始状态
        NONE,
        //请求信息
        IMFORATION_START,
        //插件加载
        PLUGIN_LOADING,
        //插件加载暂停
        PLUGIN_LOADING_PAUSE,
        //等待安装
        PLUGIN_INSTALLING,
        //游戏加载
        RUNTIME_GAME_LOADING

    }

    //加载界面状态
    enum LoadingViewState {
        // 默认状态，不可见
        NONE,
        //游戏加载转圈
        GAME_LOADING,
        //游戏加载失败
        GAME_ERROR
    }

    // 加载出错状态
    enum LoadingErrorType {
        NONE,
        //插件加载错误
        PLUGIN_LOAD_ERROR,
        //空间不足
        SPACE_NOT_ENOUGHT_ERROR,
        //加载异常
        LOAD_ERROR,
        //信息错误
        ERROR_GAME_IMFORATION,
        //CPU错误
        CPU_UNSUPPORT,
        //引擎加载错误
        ENGINEFRAMEWORK_LOAD_ERROR,
        //游戏加载错误
        RUNTIME_GAME_LOADING_ERROR,
        //引擎初始化错误
        ENGINE_INIT_ERROR
    }

    public GamePlayerLoadingController(Context context) {
        this.view = GamePlayerUtils.isMgamePackage(context) ?
                new LoadingView2(context) :
                new LoadingView(context);
        view.setOnClickListener(this);
        // Main looper, so view updates from any message run on the UI thread.
        handler = new Handler(Looper.getMainLooper(), this);
        // Registered once here and removed in detach; attaching again does not register it again.
        SplashTipsManager.getInstance().addListener(this);
        if (!GamePlayerUtils.isMgamePackage(context)) {
            //异步加载Tips信息
            AsyncWorkThread.getInstance().post(new TipsRefreshTask(this));
        }
        // True only when a network is available and it is not Wi-Fi, which delays the tip rotation
        // until runtime loading begins.
        showTips = !FeatureFacade.isWifiNetwork() && FeatureFacade.isNetworkAvailable();
    }

    /**
     * Tips更新回调
     */
    @Override
    public void onShow() {
        // Reloads the tips and, when showTips is false, posts code 3, which starts the rotation
        // only if none is already running.
        tips = SplashTipsManager.getInstance().getShuffledTips();
        LogFacade.logEvent("QBGamePlayerLoadingController", "onTipsUpdate" + tips.size());
        if (!showTips) {
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 显示运行时游戏加载状态
     * @param progress      加载进度
     */
    public void showRuntimeLoading(int progress) {
        // On a non-Wi-Fi network this is the first point where tips start rotating.
        if (showTips) {
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
        view.updateLoadingStage(LoadingStep.RUNTIME_GAME_LOADING, null, progress);
    }

    /**
     * 准备更新进度
     * @param status        更新状态
     * @param arg1          参数1
     * @param arg2          参数2
     * @param extraInfo     额外信息
     * @param delegate      加载Deletegate
     */
    public void onPrepareProgress(int status, int arg1, String arg2,
            IGamePlayerClient.GameEngineLoaderDelegate delegate, JSONObject extraInfo) {
        LogFacade.logEvent("QBGamePlayerLoadingController",
                "onGamePrepareProgress status:" + status + ", param:" + arg1);
        // The delegate is stored before the status switch, so even an ignored status such as -4
        // updates it.
        this.loaderDelegate = delegate;
        switch (status) {
            // Status 2 clears a pending installing message, records arg1 as downloaded megabytes
            // and enters plugin loading at progress 0.
            case 2:
                handler.removeMessages(1);
                view.setDownloadedMb(arg1);
                view.updateLoadingStage(LoadingStep.PLUGIN_LOADING, arg2, 0);
                break;
            case 3:
                view.updateLoadingStage(LoadingStep.PLUGIN_LOADING, arg2, arg1);
                break;
            // Status 1 shows the installing stage only after 1000 ms, and any later status that
            // removes code 1 cancels it; a later status 1 restarts the delay.
            case 1:
                handler.removeMessages(1);
                Message msg = handler.obtainMessage(1);
                msg.obj = arg2;
                handler.sendMessageDelayed(msg, 1000);
                break;
            // Status 5 drops a pending installing message and then falls through to 4, which shows
            // runtime loading at progress 0.
            case 5:
                handler.removeMessages(1);
            case 4:
                showRuntimeLoading(0);
                break;
            // Error statuses cancel a pending installing message so that it cannot overwrite the
            // error screen: -1 and -5 give a plugin error, -2 a runtime error, -6 an engine init
            // error and -3 a space error.
            case -1:
                handler.removeMessages(1);
                view.showError(LoadingErrorType.PLUGIN_LOAD_ERROR, arg2);
                break;
            case -2:
                handler.removeMessages(1);
                view.showError(LoadingErrorType.RUNTIME_GAME_LOADING_ERROR, arg2);
                break;
            case -5:
                handler.removeMessages(1);
                view.showError(LoadingErrorType.PLUGIN_LOAD_ERROR, arg2);
                break;

            case -4:
                break;
            case -6:
                handler.removeMessages(1);
                view.showError(LoadingErrorType.ENGINE_INIT_ERROR, "");
                break;
            case -3:
                handler.removeMessages(1);
                view.showError(LoadingErrorType.SPACE_NOT_ENOUGHT_ERROR, "");
                break;
            // Statuses 6 and 7 pass arg1 as the runtime loading progress; unlisted statuses do
            // nothing.
            case 6:
            case 7:
                showRuntimeLoading(arg1);
                break;
        }
    }

    /**
     * 添加Loading View
     * @param parentContainer       父布局容器
     * @param params                布局参数
     */
    public void attach(ViewGroup parentContainer, ViewGroup.LayoutParams params) {
        // Adds the view only when it has no parent, so repeated attach calls do not add it twice.
        if (view.getParent() == null) {
            parentContainer.addView(view, params);
            if (!showTips) {
                this.tips = SplashTipsManager.getInstance().getShuffledTips();
                handler.removeMessages(3);
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * 移除View
     * @param parentContainer   父布局
     */
    public void detach(ViewGroup parentContainer) {
        parentContainer.removeView(this.view);
        // Only code 3 is removed; a pending code 2 still runs once, but it does not reschedule
        // because isLoadingVisible needs a parent.
        handler.removeMessages(3);
        SplashTipsManager.getInstance().removeListener(this);
    }

    /**
     * 设置错误回调
     * @param errorActions
     */
    public void setErrorActions(PlayerCallbacks errorActions) {
        this.errorActions = errorActions;
    }

    /**
     * 显示错误状态
     * @param errorType             错误类型
     * @param errorMsg              错误信息
     */
    public void showError(LoadingErrorType errorType, String errorMsg) {
        view.showError(errorType, errorMsg);
    }

    /**
     * Tips加载完成回调
     */
    @Override
    public void onHide() {
        this.tips = SplashTipsManager.getInstance().getShuffledTips();
        LogFacade.logEvent("QBGamePlayerLoadingController", "onTipsLoaded" + tips.size());
        if (!showTips) {
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Loading View是否可见
     * @return
     */
    public boolean isLoadingVisible() {
        // True only when the view is visible, attached and in the GAME_LOADING state, which keeps
        // the tip rotation running.
        return view.getVisibility() == View.VISIBLE && view.getParent() != null &&
                view.getGameStatus() == LoadingViewState.GAME_LOADING;
    }

    /**
     * 返回错误类型
     * @return
     */
    public LoadingErrorType getErrorType() {
        return view.getErrorCode();
    }

    /**
     * View是否增加到父布局界面
     * @return
     */
    public boolean isAttached() {
        return view.getParent() != null;
    }

    /**
     * 统计错误报告
     */
    public void reportErrorStat() {
        GameStatEventInfo event = GameStatEventInfo.createTriggerStatEvent(10);
        // For plugin errors phase is 1, for runtime loading errors 3, and for every other type 0,
        // except CPU_UNSUPPORT and ENGINEFRAMEWORK_LOAD_ERROR, which keep the phase set by
        // createTriggerStatEvent.
        event.errorCode = 1498;
        if (view.getErrorCode() == LoadingErrorType.PLUGIN_LOAD_ERROR) {
            event.phase = 1;
        } else if (view.getErrorCode() == LoadingErrorType.RUNTIME_GAME_LOADING_ERROR) {
            event.phase = 3;
        } else if (view.getErrorCode() != LoadingErrorType.CPU_UNSUPPORT &&
                view.getErrorCode() != LoadingErrorType.ENGINEFRAMEWORK_LOAD_ERROR) {
            event.phase = 0;
        }
        GamePlayerStatistics.getInstance().statGameQuality(event);
    }

    /**
     * 显示信息错误
     */
    public void showInfoError() {
        // Drops a pending information stage message so it cannot replace the error screen.
        handler.removeMessages(0);
        view.showError(LoadingErrorType.ERROR_GAME_IMFORATION, "");
    }

    /**
     * 开始信息显示
     */
    public void startInfoDisplay() {
        // Removing code 0 before sending it keeps at most one pending information stage update.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

    /**
     * 取消信息显示
     */
    public void cancelInfoDisplay() {
        handler.removeMessages(0);
    }

    /**
     * CPU不支持显示
     */
    public void showCpuUnsupported() {
        view.showError(LoadingErrorType.CPU_UNSUPPORT, "");
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            view.updateLoadingStage(LoadingStep.IMFORATION_START, "", 0);
            return true;
        }
        if (msg.what == 1) {
            // msg.obj holds the arg2 text from status 1.
            view.updateLoadingStage(LoadingStep.PLUGIN_INSTALLING, (String) msg.obj, 0);
            return true;
        }
        if (msg.what == 2) {
            // With no tips the rotation stops and nothing is rescheduled.
            if ((tips == null) || (tips.size() <= 0)) {
                return false;
            }
            if (tipIndex >= tips.size()) {
                tipIndex = 0;
            }
            // With 3 tips and tipIndex 2, tips[2] is shown, the index becomes 3 and wraps to 0 for
            // the next message.
            view.setGameName((String) tips.get(tipIndex));
            tipIndex = (this.tipIndex + 1);
            if (tipIndex >= tips.size()) {
                tipIndex = 0;
            }
            //加载界面可见时继续轮播
            if (isLoadingVisible()) {
                //重新发送显示tips事件
                handler.sendEmptyMessageDelayed(2, 3000);
            }
            // The next tip is queued only while isLoadingVisible is true, so error screens and
            // detach end the rotation.
            return false;
        }
        if (msg.what == 3) {
            LogFacade.logEvent("QBGamePlayerLoadingController",
                    "handleMessage: MSG_ON_START_TIPS - " + String.valueOf(tips));
            // The hasMessages(2) check stops code 3 from starting a second rotation while one is
            // already queued.
            if ((tips != null) && (tips.size() > 0) && !handler.hasMessages(2)) {
                LogFacade
                        .logEvent("QBGamePlayerLoadingController", "MSG_ON_START_TIPS" + tips.size());
                handler.sendEmptyMessage(2);
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        LogFacade.logEvent("QBGamePlayerLoadingController",
                "onClick  mErrorType: " + this.view.getErrorCode() + " id" + view.getId());
        // For view id 0 the action depends on the error shown: CPU and space errors call
        // onDestroy, information and load errors report a stat and call onPause, and engine errors
        // call onResume.
        if (view.getId() == 0) {
            switch (this.view.getErrorCode()) {
                case CPU_UNSUPPORT:
                case SPACE_NOT_ENOUGHT_ERROR:
                    if (errorActions != null) {
                        errorActions.onDestroy();
                    }
                    return;

                case ERROR_GAME_IMFORATION:
                case LOAD_ERROR:
                    if (errorActions != null) {
                        //上报错误重试
                        reportErrorStat();
                        errorActions.onPause();
                    }
                    return;
                case ENGINEFRAMEWORK_LOAD_ERROR:
                case ENGINE_INIT_ERROR:
                    if (errorActions != null) {
                        errorActions.onResume();
                    }
                    return;
                // Plugin and runtime loading errors report a stat and retry through the loader
                // delegate; nothing happens if no progress has been reported yet.
                case PLUGIN_LOAD_ERROR:
                case RUNTIME_GAME_LOADING_ERROR:
                    if (loaderDelegate != null) {
                        //上报错误重试
                        reportErrorStat();
                        loaderDelegate.retry();
                    }
                    return;
                default:
                    return;
            }
        }else if (view.getId() == 2){
            // For view id 2, a click pauses the download during plugin loading and retries during
            // the paused stage; in other stages it does nothing.
            if (loaderDelegate != null) {
                LogFacade.logEvent("QBGamePlayerLoadingController", "onClick: " + (this.view.getLoadingStage()));
                if (this.view.getLoadingStage() == LoadingStep.PLUGIN_LOADING) {
                    loaderDelegate.pauseDownload();
                    return;
                }
                if (this.view.getLoadingStage() == LoadingStep.PLUGIN_LOADING_PAUSE) {
                    loaderDelegate.retry();
                }
            }
        }
    }
}
