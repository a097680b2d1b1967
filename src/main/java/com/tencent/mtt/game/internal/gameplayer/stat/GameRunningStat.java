/*
 * Collects timing and error statistics for one game run. onEvent maps integer event ids to quality
 * reports sent through GamePlayerStatistics. Negative ids report errors; 2 and 4 bracket active
 * segments whose summed time is reported as phase 1; 4 and 5 bracket phase 2; 8 reports the time
 * since onStart as phase 3; 3 and 7 only record progress. Separately, onResume, onPause and onExit
 * add foreground time to totalDuration and pass it with the session id to the process listener
 * once onStart has run.
 */
package com.tencent.mtt.game.internal.gameplayer.stat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mtt.game.base.GameFacadeHolder;
import com.tencent.mtt.game.base.api.PieceManager;
import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.ReportFacade;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时数据统计
 */
public class GameRunningStat {

    /**
     * Set by onStart; phase 3 cost is measured from it.
     */
    private long startTime;

    /**
     * 0 means no segment is open; startSegment only sets it when it is 0, so repeated 2 events
     * keep the first start time.
     */
    private long segmentStart;

    /**
     * Sum of closed segments in ms; only reportError resets it.
     */
    private long activeTime;

    /**
     * Opened by the first 4 event after a reset and cleared by event 5 or by reportError.
     */
    private long phaseStart;

    /**
     * Last progress recorded by event 3 or 7; onStart resets it to 0, and it appears in every
     * expand string when it is above 0.
     */
    private int progress;

    /**
     * Initialised at construction, so time before the first pause counts; 0 means no resume is
     * pending.
     */
    private long resumeTime = System.currentTimeMillis();

    private long totalDuration;

    /**
     * Set by onStart. It gates the listener calls and uploadGameDuration, and uploadGameDuration
     * clears it.
     */
    private boolean started;

    private String sessionId;

    private long sessionTime;

    /**
     * Non-empty parts are joined with commas. For example, ("", "ok", 30) gives
     * "stepStatus:ok,progress:30", and all-empty input with progress 0 gives "".
     */
    private String buildExpand(String oldexpand, String stepStatus, int progress) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(oldexpand)) {
            sb.append("oldExpand:" + oldexpand);
        }
        if (!TextUtils.isEmpty(stepStatus)) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("stepStatus:" + stepStatus);
        }
        if (progress > 0) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("progress:" + progress);
        }
        return sb.toString();
    }

    /**
     * Joins values with "-"; for example, [1, 2, 3] gives "1-2-3", and a null or empty list gives
     * "".
     */
    public static String joinIntegers(ArrayList<Integer> list) {
        if (list == null || list.size() <= 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {
            Integer integer = list.get(i);

            if (integer == null) {
                continue;
            }

            if (i != 0) {
                builder.append("-");
            }

            builder.append(integer);
        }

        return builder.toString();
    }

    private void reportError(int errorCode, int extraErrCode, String expand, String pluginVer,
            String engineName) {
        // Clears all segment and phase timers so the next measurement starts from zero.
        segmentStart = 0;
        activeTime = 0;
        phaseStart = 0;

        GameStatEventInfo gameStatEventInfo = new GameStatEventInfo();
        gameStatEventInfo.eventType = 10;
        gameStatEventInfo.eventResult = 1;
        gameStatEventInfo.errorCode = errorCode;
        gameStatEventInfo.extraErrCode = extraErrCode;
        gameStatEventInfo.expand = expand;
        gameStatEventInfo.pluginVer = pluginVer;
        gameStatEventInfo.engineName = engineName;
        GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
    }

    private void reportPhase(int phase, long cost, String expand, String pluginVer,
            String engineName) {
        // Zero cost is skipped, so a phase 1 report with no closed segment sends nothing.
        if (cost == 0) {
            return;
        }
        GameStatEventInfo event = new GameStatEventInfo();
        event.eventType = 10;
        event.eventResult = 3;
        event.phase = phase;
        event.cost = cost;
        event.expand = expand;
        event.pluginVer = pluginVer;
        event.engineName = engineName;

        GamePlayerStatistics.getInstance().statGameQuality(event);
    }

    /**
     * playTime is in ms and is sent in whole seconds, so 59999 becomes "59". Clearing started
     * makes further calls do nothing until the next onStart, and it also stops the listener calls
     * in onPause, onResume and onExit.
     */
    public static void uploadGameDuration(Context context, long playTime, GameRunningStat stat) {
        if (stat != null) {
            // 没有发出过开始事件
            if (!stat.started) {
                return;
            }

            Log.d("GameRunningStat", "enforceUploadGameDuration:" + playTime);
            List<PieceManager.PieceStaticInfo> buffer = new ArrayList<>();
            buffer.add(new PieceManager.PieceStaticInfo("appid", GamePlayerStatistics.getInstance()
                    .getGameId()));
            buffer.add(
                    new PieceManager.PieceStaticInfo("qbopenid", GamePlayerStatistics.getInstance()
                            .getQbOpenId()));
            buffer.add(new PieceManager.PieceStaticInfo("channel", GamePlayerStatistics
                    .getInstance().getCh()));
            buffer.add(new PieceManager.PieceStaticInfo("qua", GameUtils2.getQua()));
            buffer.add(new PieceManager.PieceStaticInfo("playtime", String.valueOf(playTime / 1000)));
            ReportFacade.reportAsync("MTT_STAT_H5_PLAY_TIME", buffer, true, false);
            stat.started = false;
        }
    }

    private void startSegment() {
        if (segmentStart == 0) {
            segmentStart = System.currentTimeMillis();
        }
    }

    private void stopSegment() {
        if (segmentStart > 0) {
            long now = System.currentTimeMillis();
            // For example, a 2 event at t=1000 and a 4 event at t=4000 add 3000 to activeTime.
            long delta = now - segmentStart;
            activeTime += delta;
            segmentStart = 0;
        }
    }

    public void onExit() {
        LogFacade.logEvent("GameRunningStat", "GamePlayer.exit");
        // Time since the last resume is added whether or not started is set. resumeTime is then
        // zeroed, so a later pause or exit does not count the same span again.
        totalDuration += resumeTime > 0 ? System.currentTimeMillis() - resumeTime : 0;
        resumeTime = 0;
        if (!started) {
            return;
        }

        GameFacadeHolder.ProcessListener listener = GameFacadeHolder.getInstance().getListener();
        if (listener != null) {
            listener.onProgress(sessionTime, sessionId, totalDuration);
        }
    }

    public void onEvent(int eventId, int progress, String oldExpand, String stepStatus,
            String pluginVer,
            String engineName) {
        String expand;
        GameStatEventInfo gameStatEventInfo;
        switch (eventId) {
            case -5: {
                // Code 112 sends extraErrCode 0; like the other reportError cases, it resets the
                // timers.
                reportError(112, 0, buildExpand(oldExpand, stepStatus, this.progress),
                        pluginVer, engineName);
                return;
            }

            case -3: {
                // The event's own progress argument becomes extraErrCode, while the expand string
                // uses the stored progress.
                reportError(113, progress,
                        buildExpand(oldExpand, stepStatus, this.progress),
                        pluginVer, engineName);
                return;
            }

            // Code 130 is sent directly rather than through reportError, so the segment and phase
            // timers are left running.
            case -2: {
                expand = buildExpand(oldExpand, stepStatus, this.progress);
                gameStatEventInfo = new GameStatEventInfo();
                gameStatEventInfo.eventType = 10;
                gameStatEventInfo.eventResult = 1;
                gameStatEventInfo.errorCode = 130;
                gameStatEventInfo.expand = expand;
                gameStatEventInfo.pluginVer = pluginVer;
                gameStatEventInfo.engineName = engineName;
                GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
                return;
            }

            case -1: {
                expand = buildExpand(oldExpand, stepStatus, this.progress);
                // As with -3, the argument progress goes into extraErrCode.
                reportError(110, progress, expand, pluginVer, engineName);
                return;
            }

            case -6: {
                expand = buildExpand(oldExpand, stepStatus, this.progress);
                reportError(121, 0, expand, pluginVer, engineName);
                return;
            }

            case 3: {
                this.progress = progress;
                return;
            }

            case 7: {
                this.progress = progress;
                return;
            }

            // Closes the open segment and reports the total active time as phase 1. Because
            // activeTime is not reset here, a second 4 event reports the cumulative sum. The phase
            // 2 timer is opened only if it is not already running.
            case 4: {
                stopSegment();

                expand = buildExpand(oldExpand, stepStatus, this.progress);
                reportPhase(1, activeTime, expand, pluginVer, engineName);

                if (phaseStart == 0) {
                    phaseStart = System.currentTimeMillis();
                }
                return;
            }

            case 2: {
                startSegment();
                return;
            }

            case 5: {
                // Reports only when phase 2 is open and then clears it, so a second 5 event sends
                // nothing.
                if (phaseStart > 0) {
                    long now = System.currentTimeMillis();
                    long delta = now - phaseStart;
                    phaseStart = 0;

                    expand = buildExpand(oldExpand, stepStatus, this.progress);
                    reportPhase(2, delta, expand, pluginVer, engineName);
                }
                return;
            }

            case 8: {
                long now = System.currentTimeMillis();
                // Measured from onStart's startTime and reported as phase 3 with no reset of any
                // state.
                long delta = now - startTime;

                expand = buildExpand(oldExpand, stepStatus, this.progress);
                gameStatEventInfo = new GameStatEventInfo();
                gameStatEventInfo.eventType = 10;
                gameStatEventInfo.eventResult = 3;
                gameStatEventInfo.phase = 3;
                gameStatEventInfo.cost = delta;
                gameStatEventInfo.expand = expand;
                gameStatEventInfo.pluginVer = pluginVer;
                gameStatEventInfo.engineName = engineName;
                GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
            }
        }

    }

    /**
     * sessionTime and startTime come from the same clock. totalDuration is not reset, so the
     * listener receives the foreground time accumulated before the start as well.
     */
    public void onStart(String sessionId) {
        startTime = System.currentTimeMillis();
        progress = 0;

        started = true;
        this.sessionId = sessionId;
        sessionTime = System.currentTimeMillis();

        GameFacadeHolder.ProcessListener listener = GameFacadeHolder.getInstance().getListener();
        if (listener != null) {
            listener.onStart(sessionTime, this.sessionId, totalDuration);
        }
    }

    public void onResume() {
        // Set before the started check, so foreground time is tracked even before onStart.
        resumeTime = System.currentTimeMillis();

        if (!started) {
            return;
        }

        GameFacadeHolder.ProcessListener listener = GameFacadeHolder.getInstance().getListener();
        if (listener != null) {
            listener.onError(sessionTime, this.sessionId, totalDuration);
        }
    }

    public void onPause() {
        LogFacade.logEvent("GameRunningStat", "GameEngineProxy.onPause");
        // For example, a resume at 10000 and a pause at 25000 add 15000 ms; with resumeTime at 0
        // nothing is added.
        totalDuration += resumeTime > 0 ? System.currentTimeMillis() - resumeTime : 0;
        resumeTime = 0;

        if (!started) {
            return;
        }

        GameFacadeHolder.ProcessListener listener = GameFacadeHolder.getInstance().getListener();
        if (listener != null) {
            listener.onStop(sessionTime, sessionId, totalDuration);
        }
    }

    public long getTotalDuration() {
        return totalDuration;
    }
}
