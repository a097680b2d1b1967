/*
 * Handles the reply to the authenticated recharge request. A reply with result 0 must carry both a
 * pay URL and an app id; the callback is then told the request succeeded, and payment starts
 * through the owner's manager with a PayResultCallback wrapping this object. Result 119 or 11
 * leads to a token refresh through the owner, or to onNeedRelogin if the owner is already
 * retrying. Every other outcome ends in callback.onFailed with its own code.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.net.GameHttpsListener;
import com.tencent.mtt.game.base.net.GameHttpsRequest;
import com.tencent.mtt.game.base.net.GameHttpsResponse;
import com.tencent.mtt.game.internal.errordialog.HttpsErrorHelper;

import org.json.JSONException;
import org.json.JSONObject;

class PayAuthCallback implements GameHttpsListener {
    final RechargeRequestManager owner;

    final RechargeRequestManager.RechargeCallback callback;

    final Activity activity;

    /**
     * Token sent with this request; it is also handed on to the payment step.
     */
    final String token;

    PayAuthCallback(RechargeRequestManager manager, RechargeRequestManager.RechargeCallback rechargeCallback, Activity hostActivity, String authToken) {
        owner = manager;
        callback = rechargeCallback;
        activity = hostActivity;
        token = authToken;
    }

    @Override
    public void onRequestStart(GameHttpsRequest task) {
        callback.onFailed(activity, 14, task.getMode(), task.getRequestId());
    }

    @Override
    public void onResponse(GameHttpsRequest task, GameHttpsResponse response) {
        LogFacade.logEvent(RechargeRequestManager.TAG, "sendRequestWithAuth-send-onHttpsTaskSuccess");
        if (task != null && response != null) {
            Object rsp = response.getData("rsp");
            if (rsp == null) {
                callback.onFailed(activity, 16, 0, "");
            } else {
                try {
                    JSONObject json = new JSONObject(rsp.toString());
                    // getInt throws when iResult is missing or not numeric, and that lands in the
                    // JSONException branch.
                    int result = json.getInt("iResult");
                    if (result == 0) {
                        String payUrl = json.optString("sMdsPayUrl", "");
                        String appId = "";
                        if (json.optJSONObject("stMdsInfo") != null) {
                            appId = json.optJSONObject("stMdsInfo").optString("sMdsAppId", "");
                        }
                        if (TextUtils.isEmpty(payUrl)) {
                            callback.onFailed(activity, 19, 0, "");
                            return;
                        }
                        if (TextUtils.isEmpty(appId)) {
                            callback.onFailed(activity, 20, 0, "");
                            return;
                        }
                        callback.onRequestSuccess(activity);
                        // PayResultCallback reports the payment outcome through this object's
                        // callback and activity.
                        owner.manager.payWithMidas(activity, token, payUrl, new PayResultCallback(this));
                    } else {
                        if (result == 119 || result == 11) {
                            // The owner's retrying flag decides between refreshing the token and
                            // resending, or giving up with onNeedRelogin.
                            if (owner.retrying) {
                                callback.onNeedRelogin(activity);
                            } else {
                                owner.refreshTokenAndRetry(activity, callback);
                            }
                            return;
                        }
                        String errMsg = json.optString("sErrMsg", "");
                        callback.onFailed(activity, 18, result, errMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailed(activity, 17, 0, e.getMessage());
                }

            }
        } else {
            callback.onFailed(activity, 15, 0, "");
        }
    }

    @Override
    public void onRequestError(GameHttpsRequest task) {
        // Shows an error dialog through HttpsErrorHelper; the recharge callback is not called on
        // this path.
        HttpsErrorHelper.showError(activity, task, HttpsErrorHelper.createListener());
    }
}
