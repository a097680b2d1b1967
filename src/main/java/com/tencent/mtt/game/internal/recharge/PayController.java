/*
 * Runs one payment flow against the pay server and reports each outcome as a JSON object to
 * resultCallback. createOrder (or pay, which wraps the callback) stores the credentials and order
 * fields and sends createOrder. Every reply comes back through onResponse, and handleResponse
 * picks its branch from the operation tag stored in the request's priority. When an order is
 * created, onOrderLoaded either posts the confirm view, which calls back into startDeduct,
 * confirmDeduct or onDeductCancel, or goes straight to recharge through jumpToRecharge. The
 * loading dialog, the canceled flag and the compression flag are shared across these steps.
 */
package com.tencent.mtt.game.internal.recharge;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestFacade;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.base.net.GameHttpsListener;
import com.tencent.mtt.game.base.net.GameHttpsRequest;
import com.tencent.mtt.game.base.net.GameHttpsResponse;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.gameplayer.util.GamePlayerExecutor;
import com.tencent.mtt.game.internal.errordialog.HttpsErrorHelper;
import com.tencent.mtt.game.internal.login.GameAccountManager;
import com.tencent.mtt.game.internal.login.LoadingDialog2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayController implements PayViewListener, Handler.Callback, GameHttpsListener {
    static final String RECHARGE_TAG = "GamePayController";
    // 请求类型：下单、取消订单、确认扣款
    private static final byte OPR_PAY = 7;
    private static final byte OPR_CANCEL = 8;
    private static final byte OPR_CONFIRM = 9;

    private IGamePlayerDefaultServiceClient serviceClient;
    Activity activity;
    private LoadingDialog2 loadingDialog;
    private int saveNum;
    private String customMeta;
    private String payItem;
    String payInfo;
    private long reqTime;
    /**
     * Set by createOrder when qbOpenid is empty. It makes buildAuthParams send "nologin"
     * credentials and makes jumpToRecharge skip the account lookup.
     */
    private boolean notLoggedIn;
    private JSONObject userInfo;// 用户参数
    /**
     * Set by PayingDialog on the back key, and reset only when showLoading creates a new dialog.
     */
    boolean canceled;// 是否点击了取消
    private GameStartInfo startInfo;
    /**
     * Compression flag copied from the last replied request and reused for every later request; it
     * stays false until the first reply.
     */
    private boolean requestFlag;
    /**
     * Receives every JSON result. notifyPayResult sets it to null, so anything sent after a final
     * pay result is dropped.
     */
    private ValueCallback resultCallback;
    private String qbOpenKey;
    private String qbOpenid;
    // 请求的qbopenid，未登录为"nologin"
    private String requestOpenId;
    private String gameName;
    private RechargeOrderHelper rechargeHelper;

    public PayController(Activity activity, IGamePlayerDefaultServiceClient serviceClient,
            GameStartInfo startInfo) {
        this.activity = activity;
        this.serviceClient = serviceClient;
        this.startInfo = startInfo;
    }

    /**
     * Builds the stUserInfo object attached to every request. It reads notLoggedIn and the stored
     * credentials, so createOrder must set those first.
     */
    private JSONObject buildAuthParams(String appid, String url, String appsig)
            throws JSONException {
        JSONObject param = new JSONObject();
        param.put("sAppSig", appsig);
        param.put("sUrl", url);
        param.put("sAppid", appid);
        if (notLoggedIn) {
            // 未登录的情况sQBOpenKey，sQBOpenid均为nologin
            param.put("sQBOpenKey", "nologin");
            param.put("sQBOpenid", "nologin");
        } else {
            param.put("sQBOpenKey", qbOpenKey);
            param.put("sQBOpenid", qbOpenid);
        }
        return param;
    }

    /**
     * Asks the server to cancel the order. The reply returns tagged OPR_CANCEL and ends in
     * notifyCancel, while a JSON build failure reports RET_FAILED at once.
     */
    private void sendCancelOrder(String orderno) {
        LogFacade.logEvent(RECHARGE_TAG,
                "sendCancelOrderJSONStr Timestamp: " + System.currentTimeMillis());
        try {
            org.json.JSONObject params = new JSONObject();
            params.put("sOrderNo", orderno);
            params.put("stUserInfo", userInfo);

            JSONObject json = new JSONObject();
            json.put("obj", GameUtils.getGamePayServer(startInfo));
            json.put("func", "userCancelOrder");
            json.put("data", params);

            GameHttpsRequest gameHttpsRequest = new GameHttpsRequest();
            gameHttpsRequest.setServantName(GameUtils.getGamePayServer(startInfo));
            gameHttpsRequest.setFunctionName("userCancelOrder");
            gameHttpsRequest.setListener(this);
            // The open id, or "nologin" when logged out, is passed as the request's secret key.
            gameHttpsRequest.setSecretKey(requestOpenId);
            gameHttpsRequest.setBody(json);
            gameHttpsRequest.setPriority(OPR_CANCEL);
            gameHttpsRequest.setCompressed(requestFlag);
            RequestFacade.sendRequest(gameHttpsRequest);

            LogFacade.logEvent(RECHARGE_TAG,
                    "cancel order https request send Timestamp: "
                            + System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(GameResultCode.RET_FAILED, "json parse error", 0);
        }
    }

    /**
     * Sends the deduct confirmation with the current time and, when a coupon was chosen, a
     * one-element coupon array. It returns true once the request is handed to RequestFacade, not
     * when the server accepts it, and false after reporting a JSON failure.
     */
    private boolean sendConfirmOrder(String orderNo, Coupon coupon) {
        LogFacade.logEvent(RECHARGE_TAG,
                "sendConfirmOrderJSONStr Timestamp: " + System.currentTimeMillis());
        try {
            GamePlayerStatistics.getInstance().statEvent(5, 2, -1, 0, "");
            org.json.JSONObject params = new JSONObject();
            params.put("sOrderNo", orderNo);
            params.put("lReqTime", System.currentTimeMillis());
            if (coupon != null) {
                JSONArray array = new JSONArray();
                array.put(coupon.couponNo);
                params.put("vPaymentCoupon", array);
            }
            params.put("stUserInfo", userInfo);

            JSONObject json = new JSONObject();
            json.put("obj", GameUtils.getGamePayServer(startInfo));
            json.put("func", "receiveDeductConfirm");
            json.put("data", params);

            GameHttpsRequest gameHttpsRequest = new GameHttpsRequest();
            gameHttpsRequest.setServantName(GameUtils.getGamePayServer(startInfo));
            gameHttpsRequest.setFunctionName("receiveDeductConfirm");
            gameHttpsRequest.setListener(this);
            gameHttpsRequest.setSecretKey(requestOpenId);
            gameHttpsRequest.setBody(json);
            gameHttpsRequest.setPriority(OPR_CONFIRM);
            gameHttpsRequest.setCompressed(requestFlag);
            RequestFacade.sendRequest(gameHttpsRequest);

            LogFacade.logEvent(RECHARGE_TAG,
                    "confirm order https request send TimeStamp: "
                            + System.currentTimeMillis());
            GamePlayerStatistics.getInstance().statEvent(5, 0, -1, 0, "");
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(GameResultCode.RET_FAILED, "json parse error", 0);
            GamePlayerStatistics.getInstance().statEvent(5, 1, 600, 0,
                    "json parse error " + e.getMessage());
            return false;
        }
    }

    /**
     * An existing dialog is reused. Only a fresh dialog resets canceled, so a back press stays
     * remembered until dismissLoading drops the dialog. A failing show() is swallowed and the flow
     * continues without the dialog.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            canceled = false;
            loadingDialog = new PayingDialog(this, activity);
            loadingDialog.setMessage(ResourceFacade.getString("game_player_paying"));
        }
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nulling the field lets the next showLoading build a new dialog and reset canceled. A second
     * call does nothing.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends createOrder using the fields createOrder stored; the reply returns through onResponse
     * tagged OPR_PAY.
     */
    private void sendCreateOrder() {
        String sMdsAppid;
        try {
            JSONObject params = new JSONObject();
            params.put("lReqTime", reqTime);
            params.put("sCustomMeta", customMeta);
            params.put("sPayInfo", payInfo);
            params.put("sPayItem", payItem);
            // sMdsAppid is always sent. It is the host's offer id when the host reports support
            // and returns a non-empty id, otherwise a fixed string.
            if (serviceClient.getHostMidasSupport()) {
                sMdsAppid = serviceClient.getHostMidasOfferId();
                if (!TextUtils.isEmpty(sMdsAppid)) {
                    params.put("sMdsAppid", sMdsAppid);
                } else {
                    params.put("sMdsAppid", "YOUR_MIDAS_OFFER_ID");
                }
            } else {
                params.put("sMdsAppid", "YOUR_MIDAS_OFFER_ID");
            }
            // The channel is added only when startInfo exists and its ch is non-empty.
            if (startInfo != null && !TextUtils.isEmpty(startInfo.ch)) {
                params.put("sChannel", startInfo.ch);
            }
            params.put("stUserInfo", userInfo);
            JSONObject json = new JSONObject();
            json.put("obj", GameUtils.getGamePayServer(startInfo));
            json.put("func", "createOrder");
            json.put("data", params);

            GameHttpsRequest gameHttpsRequest = new GameHttpsRequest();
            gameHttpsRequest.setServantName(GameUtils.getGamePayServer(startInfo));
            gameHttpsRequest.setFunctionName("createOrder");
            gameHttpsRequest.setListener(this);
            gameHttpsRequest.setSecretKey(requestOpenId);
            gameHttpsRequest.setBody(json);
            gameHttpsRequest.setPriority(OPR_PAY);
            gameHttpsRequest.setCompressed(requestFlag);
            RequestFacade.sendRequest(gameHttpsRequest);

            LogFacade.logEvent(RECHARGE_TAG,
                    "createOrder Https Request send Timestamp: "
                            + System.currentTimeMillis());
            LogFacade.logEvent(RECHARGE_TAG, "wup - createOrder " + String
                    .format("server:%s func:%s", json.opt("obj"), json.opt("func")));
            if (GameUtils.isSandbox(startInfo)) {
                GameUtils.postToast(activity, "沙箱环境");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(GameResultCode.RET_FAILED, "Json parse error", 0);
            GamePlayerStatistics.getInstance().statEvent(4, 1, 500, 0,
                    "json parse error " + e.getMessage());
        }
    }

    /**
     * Each of these view callbacks becomes a single notifyResult call. onProgressChanged passes
     * its progress as realSaveNum.
     */
    @Override
    public void onPageStarted() {
        notifyResult(GameResultCode.RET_NEED_RELOGIN, "need relogin", 0);
    }

    @Override
    public void onProgressChanged(int progress) {
        notifyResult(GameResultCode.RET_SUCCESS, "", progress);
    }

    @Override
    public void onPageFinished() {
        notifyResult(GameResultCode.RET_CANCEL, "user cancel", 0);
    }

    @Override
    public void onError(int errorCode, String description) {
        notifyResult(GameResultCode.RET_FAILED, description + ";" + errorCode, 0);
    }

    /**
     * Closing the view only removes the loading dialog and sends no result.
     */
    @Override
    public void onClose() {
        dismissLoading();
    }

    /**
     * Delivers the final pay result with the server code as sResult, then clears resultCallback so
     * the flow reports nothing more. The clear also runs after a JSON failure, which first reports
     * RET_FAILED through notifyResult.
     */
    public void notifyPayResult(int result, int sResult, String msg) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("sResult", sResult);
            jsonObj.put("msg", msg);
            jsonObj.put("result", result);
            dismissLoading();
            if (resultCallback != null) {
                resultCallback.onReceiveValue(jsonObj);
            }
            // This reads back the value just stored, so it is the same as testing result.
            if (jsonObj.optInt("result") == GameResultCode.RET_SUCCESS) {
                GamePlayerStatistics.getInstance().statEvent(6, 0, -1, sResult, msg);
            } else {
                GamePlayerStatistics.getInstance().statEvent(6, 1, 700, sResult, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            GamePlayerStatistics.getInstance().statEvent(6, 1, 700, 0,
                    "json parse error " + e.getMessage());
            notifyResult(GameResultCode.RET_FAILED, "json parse failed", 0);
        }
        resultCallback = null;
    }

    /**
     * Reports RET_CANCEL with the server's code and message. Unlike notifyPayResult, it keeps
     * resultCallback.
     */
    public void notifyCancel(int sResult, String msg) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("sResult", sResult);
            jsonObj.put("msg", msg);
            jsonObj.put("result", GameResultCode.RET_CANCEL);
            dismissLoading();
            if (resultCallback != null) {
                resultCallback.onReceiveValue(jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(GameResultCode.RET_FAILED, "json parse error", 0);
        }
    }

    /**
     * Routes a transport error by the operation tag. A failed create reports RET_FAILED with the
     * error code as sResult, a failed cancel still reports as a cancel, and a failed confirm goes
     * through notifyPayResult and ends the flow. Other tags do nothing.
     */
    void handleHttpsError(int errCode, String errMsg, byte opr) {
        LogFacade.logEvent(RECHARGE_TAG, "GamePay.handleHttpsPostException");
        switch (opr) {
            case OPR_PAY:
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("msg", errMsg);
                    jsonObj.put("result", GameResultCode.RET_FAILED);
                    jsonObj.put("sResult", errCode);
                    if (resultCallback != null) {
                        resultCallback.onReceiveValue(jsonObj);
                    }
                    GamePlayerStatistics.getInstance().statEvent(4, 1, 500, errCode, errMsg);
                    dismissLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyResult(GameResultCode.RET_FAILED, "json parse error", 0);
                }
                break;
            case OPR_CANCEL:
                notifyCancel(errCode, errMsg);
                break;
            case OPR_CONFIRM:
                notifyPayResult(GameResultCode.RET_FAILED, errCode, errMsg);
                break;
        }
    }

    /**
     * General result path: it closes the loading dialog and sends result, msg and realSaveNum. If
     * a put fails, the partly filled object is still sent. resultCallback is kept, so a flow can
     * send several of these.
     */
    void notifyResult(int result, String msg, int realSaveNum) {
        dismissLoading();
        JSONObject rspObj = new JSONObject();
        try {
            rspObj.put("result", result);
            rspObj.put("msg", msg);
            rspObj.put("realSaveNum", realSaveNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resultCallback != null) {
            resultCallback.onReceiveValue(rspObj);
        }
    }

    @Override
    public void onRequestStart(GameHttpsRequest request) {
        handleHttpsError(request.getMode(), request.getRequestId(), request.getPriority());
    }

    @Override
    public void onRequestError(GameHttpsRequest request) {
        // Shows an error dialog through HttpsErrorHelper; nothing is sent to resultCallback here.
        HttpsErrorHelper.showError(activity, request, HttpsErrorHelper.createListener());
    }

    @Override
    public void onResponse(GameHttpsRequest request, GameHttpsResponse response) {
        // Remembered so that later requests use the same compression as the one that succeeded.
        requestFlag = request.isCompressed();
        // The "rsp" payload is passed on as text, together with the tag from the priority field.
        handleResponse(response.getData("rsp").toString(), request.getPriority());
    }

    /**
     * Shows the loading dialog and hands the order to jumpToRecharge. A false return has already
     * reported RET_NEED_RELOGIN, so only statistics remain here. Any exception is reported as
     * RET_FAILED.
     */
    void startDeduct(RechargeOrder order, Coupon coupon) {
        showLoading();
        try {
            GamePlayerStatistics.getInstance().statEvent(7, 2, -1, 0, "");
            if (jumpToRecharge(order, coupon)) {
                GamePlayerStatistics.getInstance().statEvent(7, 0, -1, 0,
                        coupon == null ? "" : (coupon.couponNo + ":" + coupon.coin));
            } else {
                GamePlayerStatistics.getInstance().statEvent(7, 1, 800, 0, "Qbid is empty");
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(GameResultCode.RET_FAILED, "json parse error", 0);
            GamePlayerStatistics.getInstance().statEvent(7, 1, 800, 0,
                    "json parse error " + e.getMessage());
        }
    }

    /**
     * A malformed reply or a missing iResult lands in the catch, which reports RET_FAILED and then
     * logs statistics by tag.
     */
    void handleResponse(String rspStr, byte opr) {
        LogFacade.logEvent(RECHARGE_TAG,
                "GamePay.handleResponse rsp=" + rspStr + " Timestamp: "
                        + System.currentTimeMillis());
        try {
            JSONObject json = new JSONObject(rspStr);
            switch (opr) {
                case OPR_PAY: {
                    LogFacade.logEvent(RECHARGE_TAG,
                            "QBPay.createOrderCallback:" + rspStr + " Timestamp: "
                                    + System.currentTimeMillis());
                    int rspcode = json.getInt("iResult");
                    // Codes 0 and 9 both count as a created order, and 3 asks the caller to
                    // refresh its token. For example, iResult 3 with sErrMsg "x" gives
                    // notifyResult(RET_NEED_REFRESH_TOKEN, "x", 3). Any other code fails, with the
                    // code passed as realSaveNum.
                    if (rspcode == 0 || rspcode == 9) {
                        onOrderLoaded(new RechargeOrder(gameName, json));
                    } else if (rspcode == 3) {
                        String errMsg = json.optString("sErrMsg", "");
                        notifyResult(GameResultCode.RET_NEED_REFRESH_TOKEN, errMsg, rspcode);
                        GamePlayerStatistics.getInstance().statEvent(4, 1, 502, rspcode, errMsg);
                    } else {
                        String errMsg = json.optString("sErrMsg", "");
                        notifyResult(GameResultCode.RET_FAILED, errMsg, rspcode);
                        GamePlayerStatistics.getInstance().statEvent(4, 1, 500, rspcode, errMsg);
                    }
                    break;
                }
                case OPR_CANCEL: {
                    notifyCancel(json.getInt("iResult"),
                            json.optString("sErrMsg", ""));
                    break;
                }
                case OPR_CONFIRM: {
                    // 0 maps to success, 3 to a token refresh and anything else to failure;
                    // notifyPayResult then ends the flow.
                    int rspCode = json.getInt("iResult");
                    int ret = GameResultCode.RET_FAILED;
                    if (rspCode == 0) {
                        ret = GameResultCode.RET_SUCCESS;
                    } else if (rspCode == 3) {
                        ret = GameResultCode.RET_NEED_REFRESH_TOKEN;
                    }
                    notifyPayResult(ret, rspCode, json.optString("sErrMsg", ""));
                    break;
                }
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(GameResultCode.RET_FAILED, "data parse error", 0);
            switch (opr) {
                case OPR_PAY: {
                    GamePlayerStatistics.getInstance().statEvent(4, 1, 500, 0,
                            "json parse error " + e.getMessage());
                    break;
                }
                case OPR_CANCEL: {
                    break;
                }
                case OPR_CONFIRM: {
                    GamePlayerStatistics.getInstance().statEvent(6, 1, 700, 0,
                            "json parse error " + e.getMessage());
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the next step for a created order. With coins, the confirm view is posted to the
     * executor; otherwise the order goes straight to recharge, unless back was pressed while it
     * was loading.
     */
    public void onOrderLoaded(RechargeOrder order) {
        // Without an activity, nothing else runs, not even statistics.
        if (activity == null) {
            return;
        }
        if (order.hasCoins()) {
            dismissLoading();
            GamePlayerExecutor.post(new ShowConfirmPayTask(this, order));
        } else {
            LogFacade.logEvent(RECHARGE_TAG, "no coupon no coins & has canceled:" + canceled);
            // 加载过程中已点击取消时，取消订单
            if (!canceled) {
                startDeduct(order, null);
            } else {
                // The user backed out before the reply arrived, so the created order is cancelled
                // on the server instead of charged.
                dismissLoading();
                onDeductCancel(order);
                GamePlayerStatistics.getInstance().statEvent(7, 2, -1, 0, "");
                GamePlayerStatistics.getInstance().statEvent(7, 1, 0, 0, "Canceled when loading");
            }
        }
        GamePlayerStatistics.getInstance().statEvent(4, 0, -1, 0,
                order == null || order.coupons == null ?
                        "" : ("coupons:" + order.coupons.size()));
    }

    /**
     * Without an order number there is nothing to cancel on the server, so RET_CANCEL is sent at
     * once. Otherwise the result comes from the cancel reply.
     */
    public void onDeductCancel(RechargeOrder order) {
        if (order == null || TextUtils.isEmpty(order.orderNo)) {
            notifyResult(GameResultCode.RET_CANCEL, "", 0);
            return;
        }
        sendCancelOrder(order.orderNo);
    }

    /**
     * A missing order number fails immediately. Otherwise the final result arrives later through
     * the OPR_CONFIRM reply.
     */
    void confirmDeduct(RechargeOrder order, Coupon coupon) {
        if (order == null || TextUtils.isEmpty(order.orderNo)) {
            notifyResult(GameResultCode.RET_FAILED, "order number is empty", 0);
            return;
        }
        if (sendConfirmOrder(order.orderNo, coupon)) {
            GamePlayerStatistics.getInstance().statEvent(6, 2, -1, 0, "");
        }
    }

    /**
     * Entry for callers that want an IGamePlayerService.PayResult: the callback is wrapped so each
     * JSON result is converted before it is delivered.
     */
    public void pay(String appId, String appSig, String qbOpenid, String qbOpenKey, String item,
            String payInfo, int pay, long reqTime, String customMeta, ValueCallback callback,
            String gameInfo) {
        LogFacade.logEvent(RECHARGE_TAG, "pay Timestamp: " + System.currentTimeMillis());
        ValueCallback wrapCallback = new PayResultAdapter(this, callback);
        createOrder(appId, appSig, qbOpenid, qbOpenKey, item, payInfo, pay, reqTime,
                customMeta, wrapCallback, gameInfo);
    }

    /**
     * Back navigation is allowed only after the user has cancelled.
     */
    @Override
    public boolean canGoBack() {
        return canceled;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Starts a payment: shows loading, stores the callback, derives the login state, builds
     * userInfo and stores the fields that sendCreateOrder reads. If gameInfo is not a JSON object,
     * the flow stops with RET_FAILED and no request is sent.
     */
    public void createOrder(String appId, String appSig, String qbOpenid, String qbOpenKey,
            String item, String payInfo, int pay, long reqTime, String customMeta,
            ValueCallback callback, String gameInfo) {
        LogFacade.logEvent(RECHARGE_TAG, "createOrder Timestamp: " + System.currentTimeMillis());
        showLoading();
        this.resultCallback = callback;
        String url;
        try {
            GamePlayerStatistics.getInstance().statEvent(4, 2, -1, 0, "");
            JSONObject gameInfoObj = new JSONObject(gameInfo);
            gameName = gameInfoObj.optString("gameName", "");
            url = gameInfoObj.optString("url", "");
            // An empty qbOpenid means a logged-out user, so requestOpenId becomes "nologin" and
            // the stored credentials are cleared.
            if (TextUtils.isEmpty(qbOpenid)) {
                notLoggedIn = true;
                requestOpenId = "nologin";
                this.qbOpenid = "";
                this.qbOpenKey = "";
            } else {
                notLoggedIn = false;
                this.qbOpenid = qbOpenid;
                this.qbOpenKey = qbOpenKey;
                requestOpenId = qbOpenid;
            }

            // Built after the login fields above because buildAuthParams reads them.
            this.userInfo = buildAuthParams(appId, url, appSig);
            this.payItem = item;
            this.payInfo = payInfo;
            this.saveNum = pay;
            this.reqTime = reqTime;
            this.customMeta = customMeta;
            sendCreateOrder();
        } catch (JSONException e) {
            e.printStackTrace();
            notifyResult(GameResultCode.RET_FAILED, "Json parse error", 0);
            GamePlayerStatistics.getInstance().statEvent(4, 1, 500, 0,
                    "json parse error " + e.getMessage());
        }
    }

    /**
     * For a logged-in user, the qbId is looked up by open id, and a missing account or qbId
     * reports RET_NEED_RELOGIN and returns false. A logged-out user recharges with a null qbId.
     * Each call creates a new RechargeOrderHelper.
     */
    public boolean jumpToRecharge(RechargeOrder order, Coupon coupon) {
        LogFacade
                .logEvent(RECHARGE_TAG,
                        "jumpToRechargeInMainProcess Timestamp: " + System.currentTimeMillis());
        String mQbid = null;
        if (!notLoggedIn) {
            GameUserInfo gameUserInfo = GameAccountManager.getInstance()
                    .getGameAccountByQbOpenId(qbOpenid);
            if (gameUserInfo == null || TextUtils.isEmpty(gameUserInfo.qbId)) {
                notifyResult(GameResultCode.RET_NEED_RELOGIN, "QbId is empty.", 0);
                return false;
            } else {
                mQbid = gameUserInfo.qbId;
            }
        }
        rechargeHelper = new RechargeOrderHelper(this, activity, serviceClient, startInfo);
        rechargeHelper.recharge(order, userInfo, coupon, mQbid, false);
        return true;
    }
}
