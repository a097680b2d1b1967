/*
 * Creates a recharge order on the pay server and hands the server's answer to a payment launcher.
 * recharge finds the local account named by the order's "sQBOpenid" and fetches its token through
 * TokenCallback, which calls startMidasOrder. startMidasOrder builds the order body and sends an
 * HTTPS request with this object as its listener. onResponse turns the reply into a normalized
 * JSON string for handleQBPayCallback, which either starts Midas or WeChat payment through a new
 * RechargePayHelper or reports an error. A code-19 reply, while retries are allowed, starts a
 * token refresh; RefreshTokenCallback then reads userInfo, payListener, payCallback and
 * requestJson back from this object to send the order again.
 */
package com.tencent.mtt.game.internal.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.net.GameHttpsListener;
import com.tencent.mtt.game.base.net.GameHttpsRequest;
import com.tencent.mtt.game.base.net.GameHttpsResponse;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestFacade;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.login.GameAccountManager;
import com.tencent.mtt.game.internal.errordialog.HttpsErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrderHelper implements GameHttpsListener {

    private Context context;
    PayViewListener rechargeListener;
    GameUserInfo userInfo;

    /**
     * Order inputs saved by recharge so that RefreshTokenCallback can resend the same order after
     * a token refresh. They are not set when recharge runs without a qbOpenId.
     */
    RechargeOrder payListener;
    Coupon payCallback;
    JSONObject requestJson;

    /**
     * A code-19 reply leads to a token refresh only while this is true. It is cleared when no
     * account is given and when a refresh starts, and startMidasOrder sets it again for each valid
     * account.
     */
    private boolean allowRetry = true;

    private IGamePlayerDefaultServiceClient serviceClient;

    private GameStartInfo startInfo;

    public RechargeOrderHelper(PayViewListener recharge, Context context,
            IGamePlayerDefaultServiceClient client, GameStartInfo startInfo) {
        this.context = context;
        this.rechargeListener = recharge;
        this.serviceClient = client;
        this.startInfo = startInfo;
    }

    /**
     * Records a phase-1 refresh stat, then asks the host client to refresh the token for this
     * account. RefreshTokenCallback resends the order when the refresh succeeds.
     */
    private void refreshAccountAndRetry() {
        LogFacade.logEvent("Game3rdPartyOrderHelper", "refreshAccountInfoAndRetry");
        GameStatEventInfo info = new GameStatEventInfo();
        info.eventType = 8;
        info.eventResult = 4;
        info.phase = 1;
        GamePlayerStatistics.getInstance().statGameQuality(info);
        ValueCallback tokenCallback = new RefreshTokenCallback(this);
        // Only WeChat accounts are refreshed as "wx"; every other account type is refreshed as
        // "qq".
        String type = userInfo.isWXAccount() ? "wx" : "qq";
        serviceClient.refreshToken(type, userInfo.tencentUin, tokenCallback);
    }

    /**
     * Checks the account, then sends the createMidasOrder request. The reply comes back through
     * the GameHttpsListener methods below.
     */
    final void startMidasOrder(RechargeOrder listener, GameUserInfo userInfo, Coupon callback, JSONObject requestJson) {
        // A null account still places the order, signed with the fixed "nologin" key, but it
        // disables the code-19 token refresh.
        if (userInfo == null) {
            allowRetry = false;
            this.userInfo = null;
        } else {
            LogFacade.logEvent("Game3rdPartyOrderHelper", "AccountInfo: " + userInfo.tencentUin);
            this.userInfo = userInfo;
            // An account that is logged out or has an empty token stops here. The view gets
            // onPageStarted, a 902 error stat is recorded, and no request is sent.
            if (this.userInfo == null || !this.userInfo.isLogined() || TextUtils.isEmpty(this.userInfo.tencentToken)) {
                LogFacade.logEvent("Game3rdPartyOrderHelper", "AccountInfo Invalid");
                if (rechargeListener != null) {
                    rechargeListener.onPageStarted();
                }
                GameStatEventInfo info = GameStatEventInfo.createErrorStatEvent(8, 902, 0, "AccountInfo Invalid");
                GamePlayerStatistics.getInstance().statGameQuality(info);
                return;
            }
            allowRetry = true;
        }
        try {
            LogFacade.logEvent("Game3rdPartyOrderHelper", "mDoMidasOrder allow retry: " + allowRetry);
            JSONObject json = MidasOrders.buildMidasOrder(listener, userInfo, callback, requestJson, startInfo, this.serviceClient);
            LogFacade.logEvent("Game3rdPartyOrderHelper", "jsonproxy :" + json.toString());
            GameHttpsRequest request = new GameHttpsRequest();
            request.setFunctionName(GameUtils.getGamePayServer(startInfo));
            request.setServantName("createMidasOrder");
            request.setListener(this);
            request.setSecretKey(userInfo != null ? userInfo.qbOpenId : "nologin");
            request.setBody(json);
            request.setCompressed(false);
            RequestFacade.sendRequest(request);
            LogFacade.logEvent("Game3rdPartyOrderHelper", "wup - doRecharge " + String.format("server:%s func:%s", request.getFunctionName(), request.getServantName()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GameStatEventInfo info = GameStatEventInfo.createTriggerStatEvent(8);
        GamePlayerStatistics.getInstance().statGameQuality(info);
    }

    /**
     * Turns the normalized result JSON into a payment launch. It does nothing once the view
     * reports canGoBack. A success result picks the payment path by appType. Any other result, or
     * a missing "result" or "appType" field (which makes getInt throw), records a 900 stat and
     * calls onError on the view.
     */
    private void handleQBPayCallback(String result) {
        if (rechargeListener != null && rechargeListener.canGoBack()) {
            return;
        }

        // A new pay helper is made for each result and given the account stored by the last
        // startMidasOrder.
        RechargePayHelper payHelper = new RechargePayHelper(rechargeListener, context, serviceClient, startInfo, userInfo);
        LogFacade.logEvent("Game3rdPartyOrderHelper", "QBPay.requestRechargeCallback:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("result");
            if (status == GameResultCode.RET_SUCCESS) {
                int appType = jsonObject.getInt("appType");
                // appType -1, 0, 1 and 5 open Midas with payUrl, and 5 also skips login. 2 and 3
                // open WeChat pay with payParam and payUrl. Any other value launches nothing but
                // is still recorded as a success.
                switch (appType) {
                    case -1:
                    case 0:
                    case 1:
                    case 5:
                        payHelper.startMidasPay(jsonObject.getString("payUrl"), appType == 5);
                        break;
                    case 2:
                    case 3:
                        payHelper.startWxPay(jsonObject.getString("payParam"), jsonObject.getString("payUrl"));
                        break;
                }
                GameStatEventInfo info = GameStatEventInfo.createSuccessStatEvent(8);
                info.extraErrCode = jsonObject.optInt("sResult", 0);
                info.expand = jsonObject.optString("msg", "");
                GamePlayerStatistics.getInstance().statGameQuality(info);
                return;
            }

            GameStatEventInfo info = GameStatEventInfo.createErrorStatEvent(8, 900,
                    jsonObject.optInt("sResult", 0),
                    jsonObject.optString("msg", ""));
            GamePlayerStatistics.getInstance().statGameQuality(info);
            rechargeListener.onError(status, jsonObject.optString("msg", ""));

        } catch (JSONException e) {
            e.printStackTrace();
            GameStatEventInfo info = GameStatEventInfo.createErrorStatEvent(8, 900, 0, e.getMessage());
            GamePlayerStatistics.getInstance().statGameQuality(info);
            rechargeListener.onError(-1, e.getMessage());
        }
    }

    @Override
    public void onRequestStart(GameHttpsRequest request) {
        LogFacade.logEvent("Game3rdPartyOrderHelper", "GamePay.handleHttpsPostException");
        try {
            int ret = request.getMode();
            String data = request.getRequestId();

            JSONObject jsResult = new JSONObject();
            jsResult.put("result", ret);
            jsResult.put("msg", data);
            handleQBPayCallback(jsResult.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            if (rechargeListener != null) {
                rechargeListener.onError(-1, e.getMessage());
            }
        }
    }

    @Override
    public void onResponse(GameHttpsRequest request, GameHttpsResponse response) {
        try {
            // Parses the reply's "rsp" field as JSON and maps it into the fields that
            // handleQBPayCallback reads: result, sResult, msg, appType, payUrl and payParam.
            String rsp = response.getData("rsp").toString();
            LogFacade.logEvent("Game3rdPartyOrderHelper", "GamePay.handleResponse rsp=" + rsp);
            JSONObject data = new JSONObject(rsp);
            JSONObject jsResult = new JSONObject();

            // iResult 0 maps to success and 3 maps to RET_NEED_REFRESH_TOKEN. A 19 starts a token
            // refresh while allowRetry is true, and returns without reporting anything. Every
            // other value, and a 19 when retries are not allowed, maps to failure. The raw code is
            // kept in sResult.
            int errCode = data.getInt("iResult");
            int ret;
            if (errCode == 0) {
                ret = GameResultCode.RET_SUCCESS;
            } else if (errCode == 3) {
                ret = GameResultCode.RET_NEED_REFRESH_TOKEN;
            } else if (errCode == 19 && allowRetry) {
                // Refresh the token once and retry the order
                allowRetry = false;
                refreshAccountAndRetry();
                return;
            } else {
                ret = GameResultCode.RET_FAILED;
            }

            jsResult.put("result", ret);
            jsResult.put("sResult", errCode);
            jsResult.put("msg", data.getString("sErrMsg"));

            // Without stParam, the Midas URL sMdsPayUrl is used with appType -1. With stParam,
            // iPlatType sets the app type, and unless it is -1 the URL and params come from
            // stParam's sUrl and sParam.
            JSONObject stParam = data.optJSONObject("stParam");
            if (stParam == null) {
                jsResult.put("payUrl", data.getString("sMdsPayUrl"));
                jsResult.put("appType", -1);
            } else {
                int type = stParam.optInt("iPlatType", -1);
                jsResult.put("appType", type);
                if (type == -1) {
                    jsResult.put("payUrl", data.getString("sMdsPayUrl"));
                } else {
                    jsResult.put("payUrl", stParam.optString("sUrl", ""));
                    jsResult.put("payParam", stParam.optString("sParam", ""));
                }
            }
            handleQBPayCallback(jsResult.toString());
        } catch (Throwable e) {
            // Any parse failure, such as a missing iResult or sErrMsg, reports error -1 to the
            // view.
            e.printStackTrace();
            if (rechargeListener != null) {
                rechargeListener.onError(-1, e.getMessage());
            }
        }

    }

    @Override
    public void onRequestError(GameHttpsRequest request) {
        // Network failures go to a shared error dialog. The view listener is not told here.
        HttpsErrorHelper.showError(context, request, HttpsErrorHelper.createListener());
    }

    /**
     * Entry point for a recharge. It first tears down the current view through onDestroy. It then
     * either orders without an account or fetches a token before ordering.
     */
    public void recharge(RechargeOrder listener, JSONObject requestJson, Coupon callback, String qbOpenId,
            boolean canRetry) {
        if (rechargeListener != null) {
            rechargeListener.onDestroy();
        }
        LogFacade.logEvent("Game3rdPartyOrderHelper", "recharge " + listener);
        // A null qbOpenId orders without an account and without saving the order inputs.
        if (qbOpenId == null) {
            startMidasOrder(listener, null, callback, requestJson);
            return;
        }
        // The account is looked up by the order's own "sQBOpenid" field; the qbOpenId argument
        // only has to be non-null.
        String qbOpenidGame = requestJson.optString("sQBOpenid");

        this.payListener = listener;
        this.requestJson = requestJson;
        this.payCallback = callback;

        GameUserInfo userInfo = GameAccountManager.getInstance().getGameAccountByQbOpenId(qbOpenidGame);
        if (userInfo != null) {
            ValueCallback tokenCallback = new TokenCallback(this, userInfo, listener, callback,
                    requestJson);
            serviceClient.getToken(userInfo.getLoginTypeString(), userInfo.tencentUin, tokenCallback);
        } else {
            // When no local account matches that id, the flow ends with onPageStarted and no order
            // is sent.
            if (rechargeListener != null) {
                rechargeListener.onPageStarted();
            }
        }
    }

}
