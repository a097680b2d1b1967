/*
 * Contract a host implements to supply accounts and tokens for a login type. Account lookup, login
 * and token fetch or refresh answer later through a ValueCallback, while getOtherToken returns its
 * string directly.
 */
package com.tencent.h5game.sdk.interfaces;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameHostAccount;
import com.tencent.h5game.sdk.H5GameRefreshTokenResult;

public interface IHostAccountManager {
    /**
     * Codes passed as loginType; -1 marks an invalid type.
     */
    int LOGIN_TYPE_INVALID = -1;
    int LOGIN_TYPE_QQ = 1;
    int LOGIN_TYPE_WX = 2;

    void getExistAccount(int loginType, ValueCallback<H5GameHostAccount> callback);

    void login(Context context, int loginType, ValueCallback<H5GameHostAccount> callback);

    void getToken(int loginType, String accountId, ValueCallback<String> callback);

    void refreshToken(int loginType, String accountId, ValueCallback<H5GameRefreshTokenResult> callback);

    String getOtherToken(int loginType, String accountId, int tokenType);

    /**
     * Codes passed as tokenType to getOtherToken.
     */
    int OTHER_TOKEN_TYPE_PAY_TOKEN = 1;
    int OTHER_TOKEN_TYPE_PFKEY = 2;
    int OTHER_TOKEN_TYPE_PF = 3;
}
