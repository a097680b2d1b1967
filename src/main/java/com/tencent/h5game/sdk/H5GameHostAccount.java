/*
 * Login result that host account managers build through static factories only, since the
 * constructor is private. resultCode is 0 for a successful login, -1 for cancel and -2 for
 * failure. A successful result also records which provider signed in and the user's uin, token,
 * nickname and avatar. toJSON turns it into the object returned to the game.
 */
package com.tencent.h5game.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class H5GameHostAccount {

    /**
     * Stays -1 unless a success factory sets it: 1 from createQQAccount, 2 from
     * createWechatAccount, 3 from createQQOpenAccount.
     */
    private int loginType = -1;
    private String uin = "";
    private String token = "";
    private String nickName = "";
    private String avatar = "";
    private String qbId = "";
    /**
     * Default matches the failure code used by createFailResult.
     */
    private int resultCode = -2;
    /**
     * Set only by createFailResult; left at 0 for the other results.
     */
    private int failCode;

    private H5GameHostAccount() {
    }

    public static H5GameHostAccount createCancelResult() {
        H5GameHostAccount account = new H5GameHostAccount();
        account.resultCode = -1;
        return account;
    }

    public static H5GameHostAccount createFailResult(int failCode) {
        H5GameHostAccount account = new H5GameHostAccount();
        account.resultCode = -2;
        account.failCode = failCode;
        return account;
    }

    public static H5GameHostAccount createQQAccount(String uin, String token, String nickName, String avatar) {
        H5GameHostAccount account = new H5GameHostAccount();
        account.resultCode = 0;
        account.loginType = 1;
        account.uin = uin;
        account.token = token;
        account.nickName = nickName;
        account.avatar = avatar;
        return account;
    }

    public static H5GameHostAccount createQQOpenAccount(String uin, String token, String nickName, String avatar) {
        H5GameHostAccount account = new H5GameHostAccount();
        account.resultCode = 0;
        account.loginType = 3;
        account.uin = uin;
        account.token = token;
        account.nickName = nickName;
        account.avatar = avatar;
        return account;
    }

    public static H5GameHostAccount createWechatAccount(String uin, String token, String nickName, String avatar) {
        H5GameHostAccount account = new H5GameHostAccount();
        account.resultCode = 0;
        account.loginType = 2;
        account.uin = uin;
        account.token = token;
        account.nickName = nickName;
        account.avatar = avatar;
        return account;
    }

    /**
     * Attached after construction; when never called, the success JSON carries an empty qbid.
     */
    public void addQbId(String qbId) {
        this.qbId = qbId;
    }

    /**
     * A successful result writes loginType twice, under accountType and loginType. A cancel result
     * gives {"result":-1,"errorCode":0} because failCode was never set.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("result", resultCode);
            if (resultCode == 0) {
                json.put("uin", uin);
                json.put("accountType", loginType);
                json.put("token", token);
                json.put("nickName", nickName);
                json.put("avatar", avatar);
                json.put("qbid", qbId);
                json.put("loginType", loginType);
            } else {
                json.put("errorCode", failCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
