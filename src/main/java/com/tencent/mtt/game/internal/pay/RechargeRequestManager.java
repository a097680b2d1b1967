/*
 * Sends the recharge order request for one chosen option. RechargeManager creates it on confirm
 * with its session and selected index, then calls sendRequest, which asks the MidasTokenProvider
 * for a login token and passes a PayTokenCallback built from this object, the callback and the
 * activity. sendRequestWithToken builds an HTTPS request whose JSON body comes from buildPayParams
 * and whose listener is a PayAuthCallback. refreshTokenAndRetry asks for a fresh token through a
 * RefreshTokenCallback. Outcomes go back through RechargeCallback, with steps 11 to 13 for local
 * failures.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.base.api2.RequestDispatcher;
import com.tencent.mtt.game.base.api2.RequestFacade;
import com.tencent.mtt.game.base.net.GameHttpsRequest;
import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.utils.GameUtils;
import com.tencent.mtt.game.export.utils.info.GameUserInfo;
import com.tencent.mtt.game.internal.recharge.MidasOrders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeRequestManager {
    static String TAG = "RechargeRequestManager";
    MidasTokenProvider manager;
    GameUserInfo userInfo;
    private GameStartInfo startInfo;
    private String gradeId = "";
    /**
     * Reset by sendRequest and set by refreshTokenAndRetry.
     */
    boolean retrying;

    /**
     * Copies the user, the game and the chosen option's id out of the session; a null session
     * leaves userInfo null, which sendRequest turns into step 12, and an out-of-range index leaves
     * gradeId empty.
     */
    public RechargeRequestManager(MidasTokenProvider manager, RechargeOptions session, int optionIndex) {
        this.manager = manager;
        if (session != null) {
            this.userInfo = session.getUserInfo();
            this.startInfo = session.getGameStartInfo();
            this.gradeId = session.getOptionDesc(optionIndex);
        }
    }

    /**
     * Builds the body {obj, func, data} for the recharge call. userInfo and startInfo must be
     * non-null, and getMidasInfo must return non-null. The same auth token is sent both as sToken
     * in stTokenInfo and as sOpenkey in stMidasParams, and lReqTime is the current time in
     * milliseconds.
     */
    private JSONObject buildPayParams(String auth) throws JSONException {
        int tokenType = this.userInfo.getMainTokenType();
        JSONObject parentParams = new JSONObject();
        parentParams.put("obj", GameUtils.getGamePayServer(this.startInfo));
        parentParams.put("func", "recharge");
        JSONObject params = new JSONObject();
        params.put("sAppid", "9999999999");
        params.put("sURL", "https://webgames.example");
        params.put("sGameAppid", this.startInfo.gameId);
        params.put("sQBID", this.userInfo.qbId);
        params.put("sID", this.userInfo.tencentUin);
        JSONArray privileges = new JSONArray();
        privileges.put(0);
        privileges.put(1);
        params.put("vPrivilege", privileges);
        params.put("iComeFrom", 0);

        JSONObject tokenInfo = new JSONObject();
        tokenInfo.put("iTokenType", RequestDispatcher.getTokenType(tokenType));
        tokenInfo.put("sToken", auth);
        tokenInfo.put("sAppID", this.manager.getHostAppId(this.userInfo.getLoginTypeString()));
        params.put("stTokenInfo", tokenInfo);
        params.put("sChannel", this.startInfo.ch == null ? "" : this.startInfo.ch);

        params.put("sNickName", this.userInfo.nickName);
        params.put("sAvatarUrl", this.userInfo.avatarUrl);
        params.put("sGradeId", this.gradeId);

        MidasOrders.PayParams info = this.manager.getMidasInfo(this.userInfo);
        params.put("sMdsAppid", info.offerId);
        JSONObject midasParams = new JSONObject();
        midasParams.put("sOpenid", this.userInfo.tencentUin);
        midasParams.put("sOpenkey", auth);
        midasParams.put("sPayToken", info.payToken);
        midasParams.put("sPf", info.pf);
        midasParams.put("sPfkey", info.pfKey);
        midasParams.put("iIdType", RequestDispatcher.getIdType(this.userInfo.type));
        params.put("stMidasParams", midasParams);
        params.put("lReqTime", System.currentTimeMillis());
        parentParams.put("data", params);
        return parentParams;
    }

    /**
     * Checks run in a fixed order: a null callback returns silently, a null provider fails with
     * step 13 and a null user fails with step 12; only after these checks is the token requested,
     * asynchronously.
     */
    public void sendRequest(Activity activity, RechargeCallback callback) {
        this.retrying = false;
        if (callback == null) {
            return;
        }
        if (this.manager == null) {
            callback.onFailed(activity, 13, 0, "");
            return;
        }
        if (this.userInfo == null) {
            callback.onFailed(activity, 12, 0, "");
            return;
        }
        String loginType = this.userInfo.getLoginTypeString();
        LogFacade.logEvent(TAG, "sendRequest-getToken : " + loginType + "|" + (this.userInfo.tencentUin == null ? "" : this.userInfo.tencentUin));
        this.manager.getToken(loginType, this.userInfo.tencentUin, new PayTokenCallback(this, callback, activity));
    }

    void sendRequestWithToken(Activity activity, RechargeCallback callback, String auth) {
        LogFacade.logEvent(TAG, "sendRequestWithAuth");
        // An empty or null token is treated as a lost login, and RechargeManager shows the relogin
        // message for it.
        if (TextUtils.isEmpty(auth)) {
            callback.onNeedRelogin(activity);
            return;
        }
        PayAuthCallback request = new PayAuthCallback(this, callback, activity, auth);
        GameHttpsRequest req = new GameHttpsRequest();
        req.setServantName(GameUtils.getGamePayServer(this.startInfo));
        req.setFunctionName("recharge");
        req.setListener(request);
        // qbId serves as both the secret key and the payload of the request.
        req.setSecretKey(this.userInfo.qbId);
        req.setPriority((byte)1);

        try {
            JSONObject params = buildPayParams(auth);
            req.setBody(params);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailed(activity, 11, 0, e.getMessage());
            return;
        }

        req.setPayload(this.userInfo.qbId);

        req.setRetryEnabled(false);
        RequestFacade.sendRequest(req);
        LogFacade.logEvent(TAG, "sendRequestWithAuth-send");
    }

    void refreshTokenAndRetry(Activity activity, RechargeCallback callback) {
        LogFacade.logEvent(TAG, "refreshTokenAndRetry");
        if (callback == null) {
            return;
        }
        // Set before the null checks, so the flag is true even when this attempt ends in a
        // relogin.
        this.retrying = true;
        if ((this.userInfo == null) || (this.manager == null)) {
            callback.onNeedRelogin(activity);
            return;
        }
        String loginType = this.userInfo.getLoginTypeString();
        LogFacade.logEvent(TAG, "refreshTokenAndRetry-refreshToken : " + loginType + "|" + (this.userInfo.tencentUin == null ? "" : this.userInfo.tencentUin));
        this.manager.refreshToken(loginType, this.userInfo.tencentUin, new RefreshTokenCallback(this, callback, activity));
    }

    /**
     * Outcome callbacks for one recharge; RechargeManager implements them, turning failures into
     * toasts and statistics.
     */
    public static abstract interface RechargeCallback
    {
        public abstract void onFailed(Activity activity, int step, int errorCode, String message);

        public abstract void onNeedRelogin(Activity activity);

        public abstract void onRequestSuccess(Activity activity);

        public abstract void onMidasFinished(Activity activity);

        public abstract void onCancel(Activity activity);
    }

    /**
     * Token, host-app and payment services this class needs; RechargeManager implements them on
     * top of the service client.
     */
    public static abstract interface MidasTokenProvider {
        public abstract void getToken(String loginType, String token, ValueCallback callback);

        public abstract void refreshToken(String loginType, String token, ValueCallback callback);

        public abstract MidasOrders.PayParams getMidasInfo(GameUserInfo userInfo);

        public abstract String getHostAppId(String loginType);

        public abstract void payWithMidas(Activity activity, String token, String orderJson, ValueCallback payCallback);
    }
}
