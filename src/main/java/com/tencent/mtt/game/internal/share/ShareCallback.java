/*
 * Receives the JSON result of a share request, forwards it to the caller as a ShareResult, and
 * records a share statistic.
 */
package com.tencent.mtt.game.internal.share;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import org.json.JSONObject;

class ShareCallback implements ValueCallback {

    final GameShareSender sender;
    final ValueCallback callback;

    ShareCallback(GameShareSender gameShareSender, ValueCallback valueCallback) {
        this.sender = gameShareSender;
        this.callback = valueCallback;
    }

    /**
     * result must be non-null, because optInt is called on it directly.
     */
    public void onShareResult(JSONObject result) {
        LogFacade.logEvent(GameShareSender.class.getSimpleName(), new StringBuilder().append("doShare.onReceiveValue: ").append(result).toString());
        // A missing result field reads as -2. A result of -10 skips the caller's callback, but the
        // statistic is still recorded.
        int ret = result.optInt("result", -2);
        if (ret != -10) {
            this.callback.onReceiveValue(new IGamePlayerService.ShareResult(ret, result.optInt("toApp", 0)));
        }
        if (ret == GameResultCode.RET_SUCCESS) {
            // Success, cancel and any other code differ only in the second and third statShare
            // arguments. A missing app field becomes 0 before it is mapped.
            GamePlayerStatistics.getInstance().statShare(1, 0, -1, ret, GamePlayerStatistics.shareAppIdToStaticsId(String.valueOf(result.optInt("app"))), "");
        } else if (ret == GameResultCode.RET_CANCEL) {
            GamePlayerStatistics.getInstance().statShare(1, 1, 0, ret, GamePlayerStatistics.shareAppIdToStaticsId(String.valueOf(result.optInt("app"))), "");
        } else {
            GamePlayerStatistics.getInstance().statShare(1, 1, 200, ret, GamePlayerStatistics.shareAppIdToStaticsId(String.valueOf(result.optInt("app"))), "");
        }
    }

    @Override
    public void onReceiveValue(Object value) {
        onShareResult((JSONObject) value);
    }
}
