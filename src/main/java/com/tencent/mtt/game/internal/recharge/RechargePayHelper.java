/*
 * Launches the payment for an order created by RechargeOrderHelper and reports the outcome to the
 * view listener and to the quality stats. startMidasPay and startWxPay package their arguments and
 * post them to a main-looper Handler. handleMessage then runs the payment on that thread: message
 * 0 opens a web pay dialog or calls the host's Midas payment, and message 1 calls the host's
 * WeChat payment. The dialog and PayResultCallback report back through onResult, which ends in
 * onPayFinish.
 */
package com.tencent.mtt.game.internal.recharge;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.SecurityFacade;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;
import com.tencent.mtt.game.export.stat.GamePlayerStatistics;
import com.tencent.mtt.game.export.utils.info.GameStatEventInfo;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;

public class RechargePayHelper implements Handler.Callback, GamePayWebViewDialog.PayResultListener {

    private Context context;
    PayViewListener listener;
    private GameStartInfo startInfo;
    private Handler handler;
    private IGamePlayerDefaultServiceClient client;
    GameUserInfo userInfo;

    public RechargePayHelper(PayViewListener payListener, Context context,
            IGamePlayerDefaultServiceClient client, GameStartInfo startInfo, GameUserInfo userInfo) {
        this.context = context;
        this.listener = payListener;
        this.client = client;
        this.startInfo = startInfo;
        this.userInfo = userInfo;
        // The Handler is bound to the main looper with this object as its callback, so payments
        // start on the UI thread whichever thread calls startMidasPay or startWxPay.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public void onNavigateBack() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Maps a result code to one view call and one type-9 stat. -1 calls onPageFinished and records
     * error 0. 0 calls onProgressChanged(0) and records success. -3 calls onPageStarted, and any
     * other code passes errorCode and msg to onError. Every code except 0 and -1 records a 1000
     * error stat carrying msg and errorCode.
     */
    void onPayFinish(int code, String msg, int errorCode) {
        LogFacade.logEvent("Game3rdPartyPayHelper", "onPayFinish: " + code + "  " + msg);
        GameStatEventInfo info;
        if (code == -1) {
            if (listener != null) {
                listener.onPageFinished();
            }
            info = GameStatEventInfo.createErrorStatEvent(9, 0);

        } else if (code == 0) {
            if (listener != null) {
                listener.onProgressChanged(0);
            }
            info = GameStatEventInfo.createSuccessStatEvent(9);

        } else {
            if (listener != null) {
                if (code == -3) {
                    listener.onPageStarted();
                } else {
                    listener.onError(errorCode, msg);
                }
            }

            info = GameStatEventInfo.createErrorStatEvent(9, 1000);
            info.expand = msg;
            info.extraErrCode = errorCode;
        }

        GamePlayerStatistics.getInstance().statGameQuality(info);
    }

    public void startWxPay(String payParams, String payUrl) {
        WxPayParams params = new WxPayParams();
        params.payParam = payParams;
        params.payUrl = payUrl;
        Message msg = handler.obtainMessage(1);
        msg.obj = params;
        handler.sendMessage(msg);
    }

    /**
     * When the value contains "params=", the pay params become the hashed "params" query value,
     * and the whole value becomes rawUrl for the web dialog. Otherwise the value is used as it is
     * and rawUrl stays empty.
     */
    public void startMidasPay(String payParams, boolean isAutoSign) {
        MidasPayParams params = new MidasPayParams();
        params.skipLogin = isAutoSign;
        if (!payParams.contains("params=")) {
            params.payParams = payParams;
            params.rawUrl = "";
        } else {
            // The pay params come from the URL's "params" query value; the whole URL is the fallback
            params.rawUrl = payParams;
            Uri uri = Uri.parse(payParams);
            if (uri != null) {
                try {
                    params.payParams = SecurityFacade
                            .hashString(uri.getQueryParameter("params"));
                } catch (Throwable e) {
                    e.printStackTrace();
                    params.payParams = payParams;
                }
            } else {
                params.payParams = payParams;
            }
        }

        // Native Midas is used only when the host supports it and has a non-empty offer id. In
        // every other case the web dialog is used.
        if (client.getHostMidasSupport() && !TextUtils.isEmpty(client.getHostMidasOfferId())) {
            params.useWebPay = false;
        } else {
            params.useWebPay = true;
        }

        // Auto-sign payments skip login, so openId and token stay null. Otherwise userInfo must be
        // non-null at this point.
        if (!params.skipLogin) {
            params.openId = this.userInfo.tencentUin;
            params.token = this.userInfo.tencentToken;
            params.loginType = this.userInfo.type;
        }

        Message msg = handler.obtainMessage(0);
        msg.obj = params;
        handler.sendMessage(msg);
    }

    @Override
    public void onResult(int code, String msg, int errorCode) {
        onPayFinish(code, msg, errorCode);
    }

    /**
     * The pay dialog asks this to learn whether the result has already been handled. It mirrors
     * the view's canGoBack and gives false when there is no view.
     */
    @Override
    public boolean isResultReported() {
        if (listener != null) {
            return listener.canGoBack();
        }
        return false;
    }

    private boolean dialogPending;

    /**
     * Lets the host decide how an SMS from the pay page is handled. Without a client the answer is
     * false.
     */
    @Override
    public boolean interceptSms(String phone, String content) {
        if (client != null) {
            return client.shouldOverrideSmsBehavior(phone, content);
        }
        return false;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            MidasPayParams params = (MidasPayParams) message.obj;
            // Both message paths record a type-9 trigger stat, tagged with the account's qbOpenId
            // and login type when an account is known.
            GameStatEventInfo info = GameStatEventInfo.createTriggerStatEvent(9);
            if (userInfo != null) {
                info.qbopenid = userInfo.qbOpenId;
                info.loginType = userInfo.type;
            }
            GamePlayerStatistics.getInstance().statGameQuality(info);
            if (params.useWebPay) {
                // A dialog that is already showing, or dialogPending being true, absorbs the
                // request, so only one web payment runs at a time.
                if (payDialog != null && payDialog.isShowing() || dialogPending) {
                    return true;
                }
                payDialog = new GamePayWebViewDialog(context);
                payDialog.setListener(this);
                payDialog.setBaseUrl(params.rawUrl);
                if (!params.skipLogin) {
                    payDialog.setCookies(params.openId, params.token, params.loginType);
                }
                // The dialog reports back through onResult, onNavigateBack, isResultReported and
                // interceptSms on this object.
                payDialog.prepare();
                return true;

            } else {
                // The view is closed before the payment is handed to the host's Midas flow.
                onNavigateBack();
                // A sandbox start flag or a non-zero environment marks the payment as a test.
                boolean isTestEnv = (startInfo != null && startInfo.sandboxEnv == 1)
                        || GameUtils2.getEnvironment() != 0;
                // userInfo must be non-null here, even for an auto-sign payment whose openId is
                // null.
                String type = userInfo.getLoginTypeString();
                client.doPayMidasOrder(type, params.openId, client.getHostMidasOfferId(), params.payParams, isTestEnv, new PayResultCallback(this));

            }

        } else if (message.what == 1) {
            onNavigateBack();
            GameStatEventInfo info = GameStatEventInfo.createTriggerStatEvent(9);
            if (userInfo != null) {
                info.qbopenid = userInfo.qbOpenId;
                info.loginType = userInfo.type;
            }
            GamePlayerStatistics.getInstance().statGameQuality(info);
            boolean isTestEnv = (startInfo != null && startInfo.sandboxEnv == 1)
                    || GameUtils2.getEnvironment() != 0;
            WxPayParams params = (WxPayParams) message.obj;
            client.doPayWxPayOrder(params.payParam, params.payUrl, isTestEnv, new OrderResultCallback(this));
        } else {
            // Returning false lets the Handler's own handleMessage see unknown message codes.
            return false;
        }
        return true;
    }

    /**
     * Arguments for one Midas payment, built by startMidasPay and read in handleMessage.
     */
    private class MidasPayParams {
        public String payParams;
        public String openId;
        public String token;
        public int loginType;
        public boolean skipLogin;
        public boolean useWebPay;
        public String rawUrl;
    }

    private class WxPayParams {
        public String payParam;
        public String payUrl;
    }

    private GamePayWebViewDialog payDialog;
}
