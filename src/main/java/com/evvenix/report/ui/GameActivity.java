/*
 * Hosts an H5 game on top of the SDK's base activity. All host features are wired up in
 * doHostConfiguration: WeChat and QQ keys, shortcut and share support, one account manager, a
 * share center and a pay center. The account manager refuses sign-in and token refresh, but it
 * reports the app's own signed-in user as the existing account and token. Sharing is routed
 * through ShareSDK to one of four platforms. A recharge is handed to the app's WeChat payment, and
 * its result code goes back to the game as a failed payment.
 */
package com.evvenix.report.ui;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.evvenix.base.AppEngine;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.lib.pay.impl.WePay;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LogTool;
import com.tencent.h5game.sdk.H5GameBaseActivity;
import com.tencent.h5game.sdk.H5GameHostAccount;
import com.tencent.h5game.sdk.H5GameHostPayResult;
import com.tencent.h5game.sdk.H5GameRefreshTokenResult;
import com.tencent.h5game.sdk.H5GameShareResult;
import com.tencent.h5game.sdk.interfaces.IHostAccountManager;
import com.tencent.h5game.sdk.interfaces.IHostPayCenter;
import com.tencent.h5game.sdk.interfaces.IHostShareCenter;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class GameActivity extends H5GameBaseActivity {

    /** Fail code of a QQ or WeChat sign-in: third-party sign-in is not available here. */
    private static final int SIGN_IN_NOT_AVAILABLE = -1;

    private IHostAccountManager accountManager;

    @Override
    public void doHostConfiguration() {
        // Keys are looked up by name through AndroidApiUtils.getMetaValue; the WeChat key is
        // passed on even when it is empty.
        String wechatKey = AndroidApiUtils.getMetaValue(this, "wechat_key");
        setWechatSupport(wechatKey, AndroidApiUtils.getMetaValue(this, "wechat_secret"));
        String qqkey = AndroidApiUtils.getMetaValue(this, "qq_key");
        if (!TextUtils.isEmpty(qqkey)) {
            // Drops the first four characters of the qq_key value, so the value must have at least
            // four characters or substring throws; a nine-character value yields its last five.
            // The same cut is applied again when the QQ account manager is registered.
            setQqConnectSupport(qqkey.substring(4, qqkey.length()));
        }
        setShortcutSupport(true, "210701");
        setShareSupport(0, "210701");
        // One instance is kept in a field and registered below for QQ, and for WeChat when a key
        // exists, so both login paths share the same answers.
        accountManager = new IHostAccountManager() {
            @Override
            public void login(Context context, int i, ValueCallback<H5GameHostAccount> callback) {
                LogTool.e("GameActivity", "login: sign-in is not available here");
                // Every login request fails at once with SIGN_IN_NOT_AVAILABLE, whatever login
                // type the int argument carries.
                callback.onReceiveValue(H5GameHostAccount.createFailResult(SIGN_IN_NOT_AVAILABLE));
            }

            @Override
            public void refreshToken(int i, String token, ValueCallback<H5GameRefreshTokenResult> callback) {
                LogTool.e("GameActivity", "refreshToken: sign-in is not available here");
                callback.onReceiveValue(H5GameRefreshTokenResult.createOtherFailedResult(SIGN_IN_NOT_AVAILABLE));
            }

            @Override
            public void getToken(int i, String type, ValueCallback<String> tokenCallback) {
                // The app's own signed-in account is the host's account; "" when nobody is signed in.
                UserInfoHelper user = AppEngine.getInstance().getUserInfoHelper();
                tokenCallback.onReceiveValue(user.isLogin() ? user.getToken() : "");
            }

            @Override
            public String getOtherToken(int gameAppid, String url, int hostAppid) {
                LogTool.e("GameActivity", "getOtherToken: no account signed in");
                return "";
            }

            @Override
            public void getExistAccount(int hostAppid, ValueCallback<H5GameHostAccount> accountCallback) {
                UserInfoHelper user = AppEngine.getInstance().getUserInfoHelper();
                if (!user.isLogin()) {
                    LogTool.e("GameActivity", "getExistAccount: no account signed in");
                    // A null account tells the SDK that nobody is signed in; the method returns so
                    // that no account is built from empty user data.
                    accountCallback.onReceiveValue(null);
                    return;
                }
                // The account manager sits in the SDK's QQ slot; the account it answers is the app's own.
                accountCallback.onReceiveValue(H5GameHostAccount.createQQAccount(user.getUserId(), user.getToken(),
                        user.getUserNickName(), user.getUserAvatar()));
            }
        };
        // The host's account manager answers the SDK's QQ (and, with a WeChat key, WeChat) login
        // calls; without a QQ key it is registered under this app's package name.
        setQqAccManager(TextUtils.isEmpty(qqkey) ? getPackageName() : qqkey.substring(4, qqkey.length()), accountManager);
        // WeChat account calls are answered only when a WeChat key is configured, even though
        // WeChat support itself was set up unconditionally.
        if (!TextUtils.isEmpty(wechatKey)) {
            setWxAccManager(wechatKey, accountManager);
        }
        setShareCenter(new IHostShareCenter() {
            @Override
            public boolean supportUserCenter() {
                return false;
            }

            @Override
            public void share(Context context, int shareType, String shareUrl, String thumbnailUrl, String title,
                              String description, final int shareToApp, final ValueCallback<H5GameShareResult> callback) {
                // Maps the target to a ShareSDK platform. A timeline target goes to WechatMoments,
                // QQ to QQ and QZone to QZone; any other value, such as the WeChat chat target,
                // falls through to Wechat.
                Platform platform = ShareSDK.getPlatform(shareToApp == H5GameShareResult.SHARE_TO_APP_TIMELINE ? WechatMoments.NAME
                        : shareToApp == H5GameShareResult.SHARE_TO_APP_QQ ? QQ.NAME
                        : shareToApp == H5GameShareResult.SHARE_TO_APP_QZONE ? QZone.NAME : Wechat.NAME);
                // With no platform instance the game receives failure code -1 and nothing is
                // shared.
                if (platform == null) {
                    callback.onReceiveValue(H5GameShareResult.createFailedResult(-1));
                    return;
                }
                // The listener is attached before share is called, so the platform's outcome
                // reaches the game's callback; this is why shareToApp and callback are final.
                platform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform p, int action, HashMap<String, Object> res) {
                        // Success echoes the chosen target back to the game.
                        callback.onReceiveValue(H5GameShareResult.createShareResult(shareToApp));
                    }

                    @Override
                    public void onError(Platform p, int action, Throwable t) {
                        LogTool.e("GameActivity", "share: " + t.getMessage());
                        callback.onReceiveValue(H5GameShareResult.createFailedResult(-1));
                    }

                    @Override
                    public void onCancel(Platform p, int action) {
                        callback.onReceiveValue(H5GameShareResult.createCancelResult());
                    }
                });
                Platform.ShareParams params = new Platform.ShareParams();
                params.setTitle(title);
                params.setText(description);
                params.setUrl(shareUrl);
                params.setImageUrl(thumbnailUrl);
                // Only the picture type is shared as an image; every other share type is sent as a
                // web page.
                params.setShareType(shareType == H5GameShareResult.SHARE_TYPE_PIC ? ShareSDK.SHARE_IMAGE : ShareSDK.SHARE_WEBPAGE);
                platform.share(params);
            }

            @Override
            public void visitUserCenter(int loginType, String accountId) {
            }
        });
        setPaymentSupport(new IHostPayCenter() {
            @Override
            public String getPf(String accountId) {
                // No pf value is supplied for any account.
                return "";
            }

            @Override
            public void pay(Context context, String pf, String accountId, String midasService, boolean isOnline, final ValueCallback callback) {
                // A recharge goes to the app's WeChat payment; no order is paid without its server.
                new WePay(context) {
                    @Override
                    public WePayEntity onParams() {
                        return null;
                    }

                    @Override
                    public void onResponse(int code) {
                        // Whatever code WePay reports is forwarded to the game as a failed-payment
                        // result carrying that code.
                        callback.onReceiveValue(H5GameHostPayResult.createFailedResult(code));
                    }
                }.pay();
            }

            /** The host pays the player's orders itself (pay above), its package name its offer id. */
            @Override
            public String getHostMidasOfferId() {
                return getPackageName();
            }
        });
    }
}
