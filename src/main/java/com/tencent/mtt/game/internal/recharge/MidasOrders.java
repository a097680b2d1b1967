/*
 * Builds the JSON request that asks the game pay server to create an order. buildMidasOrder
 * gathers the user's id and key, any selected coupon and the pay parameters worked out by
 * PayParams.create, then wraps them as data under func "createMidasOrder". PayParams.create picks
 * offerId, pf, pfKey and payToken from what the host client reports and from the account type.
 * With a non-null client, offerId and pfKey are never empty afterwards.
 */
package com.tencent.mtt.game.internal.recharge;

import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MidasOrders {

    /**
     * Any put may throw JSONException. Without userInfo, openid, openkey and appid stay empty and
     * the id type stays 0, while PayParams still applies its fallbacks.
     */
    public static JSONObject buildMidasOrder(RechargeOrder rechargeOrder, GameUserInfo userInfo, Coupon selCoupon, JSONObject jsUserInfo,
                                             GameStartInfo startInfo, IGamePlayerDefaultServiceClient playerClient) throws JSONException {
        String openId = "";
        String openKey = "";
        int type = 0;
        String appId = "";
        if (userInfo != null) {
            openId = userInfo.tencentUin;
            openKey = userInfo.tencentToken;
            type = RequestDispatcher.getIdType(userInfo.type);
            appId = playerClient.getHostAppId(userInfo.getLoginTypeString());
        }
        PayParams params = PayParams.create(playerClient, userInfo);
        String orderNo = rechargeOrder.orderNo;

        // 构建参数
        JSONObject data = new JSONObject();
        // Request time in epoch milliseconds.
        data.put("lReqTime", System.currentTimeMillis());
        data.put("sOrderNo", orderNo);
        // vPaymentCoupon is only present when a coupon is selected, as a one-element array holding
        // its couponNo.
        if (selCoupon != null) {
            JSONArray ary = new JSONArray();
            ary.put(selCoupon.couponNo);
            data.put("vPaymentCoupon", ary);
        }

        JSONObject midasParams = new JSONObject();
        midasParams.put("sOpenid", openId);
        midasParams.put("sOpenkey", openKey);
        midasParams.put("sPayToken", params.payToken);
        midasParams.put("sPf", params.pf);
        midasParams.put("sPfkey", params.pfKey);
        midasParams.put("iIdType", type);
        midasParams.put("sAppid", appId);
        data.put("stMidasParams", midasParams);
        data.put("stUserInfo", jsUserInfo);

        // Platform type 0 is always listed, with the offerId from PayParams or the same literal
        // fallback create uses. Type 1 is only added when the host reports support for it, with
        // the app id looked up under "wx".
        JSONArray supportPayPlat = new JSONArray();
        JSONObject qqPlat = new JSONObject();
        qqPlat.put("iPlatType", 0);
        if (!TextUtils.isEmpty(params.offerId)) {
            qqPlat.put("sPlatAppid", params.offerId);
        } else {
            qqPlat.put("sPlatAppid", "MIDAS_OFFER_ID_PLACEHOLDER");
        }
        supportPayPlat.put(qqPlat);

        if (playerClient.getHostWxPaySupport()) {
            JSONObject wxPlat = new JSONObject();
            wxPlat.put("iPlatType", 1);
            wxPlat.put("sPlatAppid", playerClient.getHostAppId("wx"));
            supportPayPlat.put(wxPlat);

        }
        data.put("vSupportPayPlat", supportPayPlat);

        // The result has the shape {"obj": pay server for startInfo, "func": "createMidasOrder",
        // "data": {...}}.
        JSONObject param = new JSONObject();
        param.put("obj", GameUtils.getGamePayServer(startInfo));
        param.put("func", "createMidasOrder");
        param.put("data", data);
        return param;
    }


    /**
     * All fields start as empty strings, so a null client yields all-empty params.
     */
    public static class PayParams {
        public String offerId = "";
        public String payToken = "";// QQ互联时填写
        public String pf = "";// midas登录对应的pf
        public String pfKey = "";// 可以填pfKey

        public static PayParams create(IGamePlayerDefaultServiceClient playerClient, GameUserInfo userInfo) {
            PayParams params = new PayParams();
            if (playerClient == null) {
                return params;
            }
            // offerId comes from the host only when the host reports midas support.
            if (playerClient.getHostMidasSupport()) {// 宿主支持midas充值
                params.offerId = playerClient.getHostMidasOfferId();
            }
            // 支持midas充值，但是没有填offerId,使用开平的offerId
            if (TextUtils.isEmpty(params.offerId)) {
                params.offerId = "MIDAS_OFFER_ID_PLACEHOLDER";
                // 使用开平offerId时，pf走处理逻辑
                if (userInfo != null && userInfo.isQQAccount()) {
                    params.pf = "qq_m_qq-2001-html5-2011-h5sdk";
                } else {
                    params.pf = "wx_m_wx-2001-html5-2011-h5sdk";
                }
            } else {
                // midas登录
                if (userInfo == null) {
                    // With a host offerId, pf comes from the host. It is keyed by "wx" when there
                    // is no user and by login type otherwise, except for a connect account, where
                    // pf, pfkey and payToken are all read via getOtherToken for that uin.
                    params.pf = playerClient.getHostMidasPf("wx");
                } else {
                    // SDK互联
                    if (userInfo.isQQConnectAccount()) {
                        params.pf = playerClient.getOtherToken(userInfo.getLoginTypeString(), userInfo.tencentUin, "pf");
                        params.pfKey = playerClient.getOtherToken(userInfo.getLoginTypeString(), userInfo.tencentUin, "pfkey");
                        params.payToken = playerClient.getOtherToken(userInfo.getLoginTypeString(), userInfo.tencentUin, "payToken");
                    } else {
                        params.pf = playerClient.getHostMidasPf(userInfo.getLoginTypeString());
                    }
                }
            }
            // 为空时填默认值
            if (TextUtils.isEmpty(params.pfKey)) {
                // pfKey is never left empty. Only a connect account with a stored pfkey avoids
                // this literal.
                params.pfKey = "pfKey";
            }
            return params;
        }
    }
}
