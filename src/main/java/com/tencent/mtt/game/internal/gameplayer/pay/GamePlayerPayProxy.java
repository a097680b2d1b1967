/*
 * Unpacks a payment request held in a JSON object and passes its fields, plus the full JSON text,
 * to the game player service's doPay. Missing keys fall back to the JSONObject defaults: empty
 * strings, and 0 for payAmount and reqTime.
 */
package com.tencent.mtt.game.internal.gameplayer.pay;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import org.json.JSONObject;

public class GamePlayerPayProxy {

    public static String TAG = "GamePlayerPayProxy";

    private IGamePlayerService service;

    public GamePlayerPayProxy(IGamePlayerService service) {
        this.service = service;
    }

    public void pay(JSONObject extData, ValueCallback callback) {
        if (extData == null) {
            // A null request becomes an empty object, so every lookup below returns its default
            // instead of failing.
            extData = new JSONObject();
        }

        // keys and signatures stay out of the log
        LogFacade.logEvent(TAG, "pay: appid " + extData.optString("appid") + " payItem " + extData.optString("payItem"));


        if (service == null) {
            // Without a service the callback gets RET_SERVICE_UNAVAILABLE at once and doPay is
            // never called.
            callback.onReceiveValue(new IGamePlayerService.PayResult(GameResultCode.RET_SERVICE_UNAVAILABLE, "service not available", 0));
            return;
        }

        String appid = extData.optString("appid");
        String appsig = extData.optString("appsig");
        String qbOpenId = extData.optString("qbopenid");
        String qbOpenKey = extData.optString("qbopenkey");
        String payItem = extData.optString("payItem");
        String payInfo = extData.optString("payInfo");
        int payAmount = extData.optInt("payAmount");
        long reqTime = extData.optLong("reqTime");
        String customMeta = extData.optString("customMeta");
        service.doPay(appid, appsig, qbOpenId, qbOpenKey, payItem, payInfo, payAmount, reqTime, customMeta, callback, extData.toString());

    }
}
