/*
 * Turns the outcome of a GameAdManager ad fetch into one value for the caller's callback plus one
 * quality statistic of type 17. The generic onResult, onFailure, onError and onCancelled entry
 * points cast their arguments and forward to the typed handlers. On every failure path the
 * placeholder AdResult is filled with a code and message and delivered; only a present, unexpired
 * response is delivered as itself. A null callback is tolerated, and the statistic is still
 * reported.
 */
package com.tencent.mtt.game.internal.gameplayer.ad;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.model.AdResult;
import com.tencent.mtt.game.base.model.FileEntry;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

/**
 * The placeholder result is created per request and mutated before it is returned on errors, so
 * each request needs its own instance.
 */
class AdRequestCallback implements ResultCallback {
    final GameAdManager manager;
    final AdResult result;
    final ValueCallback callback;

    AdRequestCallback(GameAdManager manager, AdResult result, ValueCallback cb) {
        this.manager = manager;
        this.result = result;
        callback = cb;
    }

    public void onServiceNotAvailable(FileEntry entry) {
        LogFacade.logEvent("GameAdManager", "requestAdData onServiceNotAvailable");
        // -9999 separates unavailability (and cancellation) from the -1 used for failed requests,
        // null data and expiry.
        result.code = -9999;
        result.message = "ServiceNotAvailable";
        if (callback != null) {
            callback.onReceiveValue(result);
        }

        GameStatEventInfo gameStatEventInfo = GameStatEventInfo.createErrorStatEvent(17, 1902, 0, result.message);
        GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
    }

    public void onRequestFailed(FileEntry entry, int action, String access) {
        LogFacade.logEvent("GameAdManager", "requestAdData onRequestFailed " + String.format("Status:%s Reason:%s", action, access));
        result.code = -1;
        // The status is concatenated with an empty string to make it text, giving for example
        // "Status:404 Reason:timeout" for action 404 and access "timeout".
        result.message = String.format("Status:%s Reason:%s", ""+action, access);
        if (callback != null) {
            callback.onReceiveValue(result);
        }

        // The statistic gets the raw status and reason rather than the formatted message.
        GameStatEventInfo gameStatEventInfo = GameStatEventInfo.createErrorStatEvent(17, 1900, action, access);
        GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);

    }

    public void onResultReceived(FileEntry entry, AdResult adResult) {
        GameStatEventInfo gameStatEventInfo;
        if (adResult == null) {
            LogFacade.logEvent("GameAdManager", "requestAdData onReceivedResult, but data = null");
            result.code = -1;
            result.message = "Data is null";
            if (callback != null) {
                callback.onReceiveValue(result);
            }

            gameStatEventInfo = GameStatEventInfo.createErrorStatEvent(17, 1902, 0, result.message);
            GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
            return;
        }
        long now = System.currentTimeMillis();

        // Only strictly later than expireTime counts as expired, so now == expireTime still passes
        // here, while AdCacheCallback, using <, would refuse to cache it (both at 1000, for
        // example).
        if (now > adResult.expireTime) {
            LogFacade.logEvent("GameAdManager", String.format("requestAdData onReceivedResult, but Expired. data:%s current:%s", adResult, now));
            result.code = -1;
            result.message = String.format("Expired. Current:%s,Expire:%s", now, adResult.expireTime);
            if (callback != null) {
                callback.onReceiveValue(result);
            }

            // Expiry reports 1901 with no detail, unlike the 1902 error events.
            gameStatEventInfo = GameStatEventInfo.createErrorStatEvent(17, 1901);
            GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
            return;
        }

        LogFacade.logEvent("GameAdManager", "requestAdData onReceivedResult " + adResult);
        if (callback != null) {
            callback.onReceiveValue(adResult);
        }

        // Success is reported after delivery, so a callback that throws prevents this statistic.
        gameStatEventInfo = GameStatEventInfo.createSuccessStatEvent(17);
        GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
    }

    @Override
    public void onCancelled(Object request) {
        // onCancelled is routed to the service-unavailable path, so the caller receives code -9999.
        FileEntry entry = (FileEntry) request;
        onServiceNotAvailable(entry);
    }

    @Override
    public void onFailure(Object request, int errorCode, String msg) {
        FileEntry entry = (FileEntry) request;
        onRequestFailed(entry, errorCode, msg);
    }

    @Override
    public void onResult(Object request, Object response) {
        FileEntry entry = (FileEntry) request;
        AdResult adResult = (AdResult) response;
        onResultReceived(entry, adResult);
    }

    public void onResponseFailed(FileEntry entry, int code, String msg) {
        LogFacade.logEvent("GameAdManager", "requestAdData onResponseFailed " + String.format("code:%s msg:%s", code, msg));
        // The service's own code and message are passed through unchanged, so callers may see
        // codes other than -1 and -9999.
        result.code = code;
        result.message = msg;
        if (callback != null) {
            callback.onReceiveValue(result);
        }

        GameStatEventInfo gameStatEventInfo = GameStatEventInfo.createErrorStatEvent(17, 1902, code, msg);
        GamePlayerStatistics.getInstance().statGameQuality(gameStatEventInfo);
    }

    @Override
    public void onError(Object request, int errorCode, String msg) {
        FileEntry entry = (FileEntry) request;
        onResponseFailed(entry, errorCode, msg);
    }
}
