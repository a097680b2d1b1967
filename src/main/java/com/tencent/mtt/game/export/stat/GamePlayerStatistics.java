/*
 * Collects game quality, share, sandbox and blocked-file events and sends them through
 * ReportFacade as key/value pieces. A process-wide singleton holds the current game id, channel,
 * open id, sandbox environment and play time. The register methods set these, and deRegister
 * clears them. Event methods build a GameStatEventInfo and pass it to statGameQuality, which drops
 * repeated boot events and fills in the game id, open id and login type. statGameQualityStatic
 * then flattens the info into pieces, turning unset numbers into empty strings. Register calls
 * should therefore come before events so that reports carry the right game and channel.
 */
package com.tencent.mtt.game.export.stat;

import android.text.TextUtils;

import com.tencent.mtt.game.base.api.PieceManager;
import com.tencent.mtt.game.base.api.PieceManager.PieceStaticInfo;
import com.tencent.mtt.game.base.api2.FeatureFacade;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ReportFacade;
import com.tencent.mtt.game.export.constant.GameStaticConstants;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.login.GameAccountManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports are only as complete as the state registered on the shared instance at the moment an
 * event is sent.
 */
public class GamePlayerStatistics {
    private final static String TAG = "GamePlayerStatistics";

    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls still yield one
     * instance.
     */
    private static GamePlayerStatistics sInstance = null;
    private String mGameId = "";
    private String mCh = "";
    private String mQbOpenid = "";
    private int mSandboxEnv = 0;
    private long mPlayTime = 0;

    public synchronized static GamePlayerStatistics getInstance() {
        if (sInstance == null) {
            sInstance = new GamePlayerStatistics();
        }
        return sInstance;
    }

    private GamePlayerStatistics() {
    }

    /**
     * Checks run in order and the first match wins, so a connected wifi network reports "wifi"
     * even when a mobile check would also pass; if no check matches, the literal "unkown" is sent.
     */
    private static String getNetwork() {
        if (!FeatureFacade.isNetworkAvailable()) {
            return "none";
        } else if (FeatureFacade.isWifiNetwork()) {
            return "wifi";
        } else if (FeatureFacade.isFeatureThree()) {
            return "2g";
        } else if (FeatureFacade.isFeatureFour()) {
            return "3g";
        } else if (FeatureFacade.isFeatureFive()) {
            return "4g";
        }
        return "unkown";
    }

    /**
     * Holds the previous boot event seen by isValidBootEvent, whether or not that event was
     * reported.
     */
    GameStatEventInfo mLastBootEvent = null;

    /**
     * The incoming info always replaces mLastBootEvent before any check, even when it is null or
     * rejected. Two NONE results in a row drop the second. FAILURE followed by FAILURE drops the
     * second only when its errorCode is 0, so a failure with errorCode 5 after a failure is still
     * reported. A null info returns false and also clears the baseline.
     */
    private boolean isValidBootEvent(GameStatEventInfo info) {
        GameStatEventInfo lastEvent = mLastBootEvent;
        mLastBootEvent = info;

        if (info == null) {
            return false;
        }
        if (lastEvent != null) {
            if (lastEvent.eventResult == GameStaticConstants.RESULT_EVENT_H5_QUALITY_NONE && info.eventResult == GameStaticConstants.RESULT_EVENT_H5_QUALITY_NONE) {
                return false;
            }

            if (lastEvent.eventResult == GameStaticConstants.RESULT_EVENT_H5_QUALITY_FAILURE && info.eventResult == GameStaticConstants.RESULT_EVENT_H5_QUALITY_FAILURE
                    && info.errorCode == 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Maps a share app id string to a statistics index: "1"→2, "3"→1, "4"→0, "8"→3; null or any
     * other string, e.g. "2", gives 4.
     */
    public static int shareAppIdToStaticsId(String appid) {
        if (appid == null)
            return 4;
        if (appid.equals("1")) {
            return 2;
        } else if (appid.equals("3")) {
            return 1;
        } else if (appid.equals("4")) {
            return 0;
        } else if (appid.equals("8")) {
            return 3;
        }
        return 4;
    }

    /**
     * The info is changed in place, since its gameId may be filled from the singleton, so callers
     * see that change afterwards.
     */
    public static void statGameQualityStatic(GameStatEventInfo info, String ch) {
        List<PieceManager.PieceStaticInfo> list = new ArrayList<PieceStaticInfo>();

        // An empty gameId falls back to the registered game; when neither is set, "game_id" is
        // sent as the info's own empty or null value.
        if (TextUtils.isEmpty(info.gameId) && !TextUtils.isEmpty(GamePlayerStatistics.getInstance().getGameId())) { // 这个场景是客户端不知道gameid的情况
            info.gameId = GamePlayerStatistics.getInstance().getGameId();
        }

        // -100 marks a value that was never set
        list.add(new PieceStaticInfo("game_id", info.gameId));
        list.add(new PieceStaticInfo("qbopenid", info.qbopenid));
        list.add(new PieceStaticInfo("loginType", info.loginType != GameStaticConstants.UNASSIGNMENT ? String.valueOf(info.loginType) : ""));
        list.add(new PieceStaticInfo("share_item", info.shareItem != GameStaticConstants.UNASSIGNMENT ? String.valueOf(info.shareItem) : ""));
        list.add(new PieceStaticInfo("event_type", info.eventType != GameStaticConstants.UNASSIGNMENT ? String.valueOf(info.eventType) : ""));
        list.add(new PieceStaticInfo("event_result", info.eventResult != GameStaticConstants.UNASSIGNMENT ? String.valueOf(info.eventResult) : ""));
        list.add(new PieceStaticInfo("error_code", info.errorCode != GameStaticConstants.UNASSIGNMENT ? String.valueOf(info.errorCode) : ""));
        // Unlike the fields above, extraErrCode treats 0 as unset, so an extra code of 0 is sent
        // as an empty string.
        list.add(new PieceStaticInfo("extra_error_code", info.extraErrCode != 0 ? String.valueOf(info.extraErrCode) : ""));
        list.add(new PieceStaticInfo("phase", info.phase != GameStaticConstants.UNASSIGNMENT ? String.valueOf(info.phase) : ""));
        list.add(new PieceStaticInfo("cost", info.cost != GameStaticConstants.UNASSIGNMENT ? String.valueOf(info.cost) : ""));
        // With sandbox env 2 and expand "x" this sends "SandboxEnv:2, x"; with env 0 expand passes
        // through unchanged.
        list.add(new PieceStaticInfo("expand", GamePlayerStatistics.getInstance().getSandboxEnv() != 0 ? "SandboxEnv:" + GamePlayerStatistics.getInstance().getSandboxEnv() + ", " + info.expand : info.expand));
        list.add(new PieceStaticInfo("ch", ch));
        list.add(new PieceStaticInfo("net", GamePlayerStatistics.getNetwork()));
        list.add(new PieceStaticInfo("pluginVer", info.pluginVer));
        list.add(new PieceStaticInfo("engineName", info.engineName));
        // The third argument is true only for SUCCESS or FAILURE results, and the fourth comes
        // from the event's own mIsSync flag.
        ReportFacade.reportAsync(
                "mtt_h5game_event",
                list,
                (info.eventResult == GameStaticConstants.RESULT_EVENT_H5_QUALITY_SUCCESS || info.eventResult == GameStaticConstants.RESULT_EVENT_H5_QUALITY_FAILURE),
                info.mIsSync
        );
        LogFacade.logEvent(TAG, "doStat: " + String.format("event:%s %s", "mtt_h5game_event", list));
    }

    public void clearPlayTime() {
        LogFacade.logEvent(TAG, "clearPlayTime");
        mPlayTime = 0;
    }

    /**
     * Flushes ReportFacade before resetting game, channel, open id and sandbox env. Play time is
     * not touched here and needs clearPlayTime.
     */
    public void deRegister() {
        ReportFacade.flush();
        deRegisterGame();
        deRegisterChannel();
        deregisterQbOpenId();
        deRegisterSandboxEnv();
    }

    public void deRegisterChannel() {
        LogFacade.logEvent(TAG, "deRegisterChannel: " + mCh);
        mCh = "";
    }

    public void deRegisterGame() {
        LogFacade.logEvent(TAG, "deRegisterGame: " + mGameId);
        mGameId = "";
    }

    public void deRegisterSandboxEnv() {
        LogFacade.logEvent(TAG, "deRegisterSandboxEnv");
        mSandboxEnv = 0;
    }

    public void deregisterQbOpenId() {
        LogFacade.logEvent(TAG, "deregisterQbOpenId");
        mQbOpenid = "";
    }

    public String getCh() {
        return mCh;
    }

    public String getGameId() {
        return mGameId;
    }

    public long getPlayTime() {
        return mPlayTime;
    }

    public String getQbOpenId() {
        return mQbOpenid;
    }

    public int getSandboxEnv() {
        return mSandboxEnv;
    }

    public void recordPlayTime(long time) {
        LogFacade.logEvent(TAG, "recordPlayTime: " + time);
        mPlayTime = time;
    }

    /**
     * Empty or null channels are ignored and the previous value stays; only deRegisterChannel
     * clears it. registerGame and registerQbOpenId follow the same rule.
     */
    public void registerChannel(String ch) {
        LogFacade.logEvent(TAG, "registerChannel: " + ch);
        if (!TextUtils.isEmpty(ch)) {
            mCh = ch;
        }
    }

    public void registerGame(String gameId) {
        LogFacade.logEvent(TAG, "registerGame: " + gameId);
        if (!TextUtils.isEmpty(gameId)) {
            mGameId = gameId;
        }
    }

    public void registerQbOpenId(String qbOpenId) {
        LogFacade.logEvent(TAG, "registerQbOpenId: " + qbOpenId);
        if (!TextUtils.isEmpty(qbOpenId)) {
            mQbOpenid = qbOpenId;
        }
    }

    /**
     * Unlike the string register methods, any int is stored, including 0, which
     * statGameQualityStatic treats as no sandbox prefix.
     */
    public void registerSandboxEnv(int env) {
        LogFacade.logEvent(TAG, "registerSandboxEnv: " + env);
        mSandboxEnv = env;
    }

    /**
     * Uses the registered game id, or "" when none is registered; the stack piece is always sent
     * empty.
     */
    public void reportBlockedFileAccess(String fileName, int mode, boolean isNative) {
        List<PieceStaticInfo> list = new ArrayList<PieceStaticInfo>();
        list.add(new PieceStaticInfo("game_id", mGameId));
        list.add(new PieceStaticInfo("path", fileName));
        list.add(new PieceStaticInfo("mode", String.valueOf(mode)));
        list.add(new PieceStaticInfo("native", isNative ? "1" : "0"));
        list.add(new PieceStaticInfo("stack", ""));
        ReportFacade.reportAsync(
                "mtt_h5game_file_block",
                list,
                true,
                false
        );
    }

    /**
     * Sent with the third reportAsync argument false, unlike quality success/failure events and
     * blocked-file reports.
     */
    public void reportSandboxStatus(boolean on, int reason) {
        List<PieceStaticInfo> list = new ArrayList<PieceStaticInfo>();
        list.add(new PieceStaticInfo("game_id", mGameId));
        list.add(new PieceStaticInfo("on", on ? "1" : "0"));
        list.add(new PieceStaticInfo("reason", String.valueOf(reason)));
        ReportFacade.reportAsync(
                "mtt_h5game_sandbox",
                list,
                false,
                false
        );
    }

    /**
     * Fields not set here, such as loginType, shareItem, phase and cost, keep whatever defaults
     * GameStatEventInfo gives them.
     */
    public void statEvent(int eventType, int eventResult, int eventRetCode, int eventExtRetCode, String extraInfo) {
        GameStatEventInfo info = new GameStatEventInfo();
        info.eventResult = eventResult;
        info.eventType = eventType;
        info.errorCode = eventRetCode;
        info.extraErrCode = eventExtRetCode;
        info.expand = extraInfo;
        statGameQuality(info);
    }

    /**
     * Order of steps: boot-event filtering, then account-based fill-in for a registered game, then
     * the open-id override, then reporting with the registered channel.
     */
    public void statGameQuality(GameStatEventInfo info) {
        // event type 10 is the boot event
        if (info.eventType == GameStaticConstants.EVENT_H5_QUALITY_BOOT && !isValidBootEvent(info)) {
            return;
        }

        // Account details fill only empty or unassigned fields, but gameId is overwritten with the
        // registered one even when no account info is found.
        if (!TextUtils.isEmpty(mGameId)) {
            GameUserInfo userInfo = GameAccountManager.getInstance().getGameAuthInfo(mGameId);
            if (userInfo != null) {
                if (TextUtils.isEmpty(info.qbopenid)) {
                    info.qbopenid = userInfo.qbOpenId;
                }
                if (info.loginType == GameStaticConstants.UNASSIGNMENT) {
                    // map the account type to the reported login type
                    if (userInfo.type == GameUserInfo.ACCOUNT_TYPE_QQ) {
                        info.loginType = GameStaticConstants.LOGIN_EVENT_H5_QUALITY_TYPE_QQ;
                    } else if (userInfo.type == GameUserInfo.ACCOUNT_TYPE_WX) {
                        info.loginType = GameStaticConstants.LOGIN_EVENT_H5_QUALITY_TYPE_WX;
                    } else if (userInfo.type == GameUserInfo.ACCOUNT_TYPE_QQ_CONNECT) {
                        info.loginType = GameStaticConstants.LOGIN_EVENT_H5_QUALITY_TYPE_QQCONNECT;
                    } else {
                        info.loginType = GameStaticConstants.LOGIN_EVENT_H5_QUALITY_TYPE_NONE;
                    }
                }
            }
            info.gameId = mGameId;
        }

        // A registered open id wins over both the caller's value and the one taken from the
        // account above.
        if (!TextUtils.isEmpty(mQbOpenid)) {
            info.qbopenid = mQbOpenid;
        }

        statGameQualityStatic(info, mCh);
    }

    /**
     * Skips boot-event filtering and the account lookup. A non-empty gameId argument overrides the
     * info's own. An empty argument leaves info.gameId as it is, and statGameQualityStatic may
     * then fill it from the registered game.
     */
    public void statGameQuality(GameStatEventInfo info, String gameId) {
        if (!TextUtils.isEmpty(gameId)) {
            info.gameId = gameId;
        }

        if (!TextUtils.isEmpty(mQbOpenid)) {
            info.qbopenid = mQbOpenid;
        }

        statGameQualityStatic(info, mCh);
    }

    /**
     * Same as statEvent but also records which share item was used.
     */
    public void statShare(int eventType, int eventResult, int eventRetCode, int eventExtRetCode, int shareItem, String extraInfo) {
        GameStatEventInfo info = new GameStatEventInfo();
        info.eventResult = eventResult;
        info.eventType = eventType;
        info.errorCode = eventRetCode;
        info.extraErrCode = eventExtRetCode;
        info.shareItem = shareItem;
        info.expand = extraInfo;
        statGameQuality(info);
    }
}
