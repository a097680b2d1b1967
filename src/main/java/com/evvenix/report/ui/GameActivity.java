package com.evvenix.report.ui;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LogTool;
import com.tencent.h5game.sdk.H5GameBaseActivity;
import com.tencent.h5game.sdk.H5GameHostAccount;
import com.tencent.h5game.sdk.H5GameRefreshTokenResult;
import com.tencent.h5game.sdk.interfaces.IHostAccountManager;

public class GameActivity extends H5GameBaseActivity {

    private IHostAccountManager accountManager;

    @Override
    public void doHostConfiguration() {
        setWechatSupport(AndroidApiUtils.getMetaValue(this, "wechat_key"),
                AndroidApiUtils.getMetaValue(this, "wechat_secret"));
        String qqkey = AndroidApiUtils.getMetaValue(this, "qq_key");
        if (!TextUtils.isEmpty(qqkey)) {
            setQqConnectSupport(qqkey.substring(4, qqkey.length()));
        }
        setShortcutSupport(true, "210701");
        setShareSupport(0, "210701");
        accountManager = new IHostAccountManager() {
            @Override
            public void login(Context context, int i, ValueCallback<H5GameHostAccount> callback) {
                LogTool.e("GameActivity", "login");
            }

            @Override
            public void refreshToken(int i, String token, ValueCallback<H5GameRefreshTokenResult> callback) {
                LogTool.e("GameActivity", "refreshToken");
            }

            @Override
            public void getToken(int i, String type, ValueCallback<String> tokenCallback) {
                LogTool.e("GameActivity", "getToken");
            }

            @Override
            public String getOtherToken(int gameAppid, String url, int hostAppid) {
                LogTool.e("GameActivity", "getOtherToken");
                return null;
            }

            @Override
            public void getExistAccount(int hostAppid, ValueCallback<H5GameHostAccount> accountCallback) {
                LogTool.e("GameActivity", "getExistAccount");
            }
        };
    }
}
