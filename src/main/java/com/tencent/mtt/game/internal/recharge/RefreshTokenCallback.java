/*
 * Handles the host's answer to a token refresh that RechargeOrderHelper starts after a code-19
 * order reply. On result 0 it stores the new token on the helper's account and resends the order
 * from the helper's saved inputs. Otherwise it calls onPageStarted when the host asks for a
 * relogin, or onError in other cases. Every answer ends with a phase-2 refresh stat holding the
 * result code.
 */
package com.tencent.mtt.game.internal.recharge;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;

import org.json.JSONObject;

class RefreshTokenCallback implements ValueCallback {
    final RechargeOrderHelper gamePay;

    RefreshTokenCallback(RechargeOrderHelper pay) {
        gamePay = pay;
    }

    public void onRefreshTokenResult(JSONObject tokenResult) {
        LogFacade.logEvent("Game3rdPartyOrderHelper", "refreshToken value");
        // A missing "result" field counts as -2, which is treated as a failure.
        int errCode = tokenResult.optInt("result", -2);
        if (errCode == 0) {
            gamePay.userInfo.tencentToken = tokenResult.optString("token");
            gamePay.startMidasOrder(gamePay.payListener, gamePay.userInfo, gamePay.payCallback, gamePay.requestJson);
        } else {
            int resultCode;
            String message;
            // need_relogin chooses between a 902 stat with onPageStarted and a 900 stat with
            // onError carrying the result code.
            boolean isInvalid = tokenResult.optBoolean("need_relogin", false);
            if (isInvalid) {
                LogFacade.logEvent("Game3rdPartyOrderHelper", "onRefreshToken fail INVALIDATE");
                if (gamePay.rechargeListener != null) {
                    gamePay.rechargeListener.onPageStarted();
                }
                resultCode = 902;
                message = "onRefreshToken fail INVALIDATE";
            } else {
                LogFacade.logEvent("Game3rdPartyOrderHelper", "onRefreshToken fail OTHER ERROR");
                if (gamePay.rechargeListener != null) {
                    gamePay.rechargeListener.onError(errCode, "onRefreshToken fail OTHER ERROR");
                }
                resultCode = 900;
                message = "onRefreshToken fail OTHER ERROR";
            }
            GameStatEventInfo info = GameStatEventInfo.createErrorStatEvent(8, resultCode,
                    tokenResult.optInt("errorCode"), message);
            GamePlayerStatistics.getInstance().statGameQuality(info);
        }

        // Recorded for success and failure alike, and pairs with the phase-1 stat from
        // refreshAccountAndRetry.
        GameStatEventInfo info = new GameStatEventInfo();
        info.eventType = 8;
        info.eventResult = 4;
        info.phase = 2;
        info.extraErrCode = errCode;
        GamePlayerStatistics.getInstance().statGameQuality(info);
    }

    @Override
    public void onReceiveValue(Object data) {
        onRefreshTokenResult((JSONObject) data);
    }
}
