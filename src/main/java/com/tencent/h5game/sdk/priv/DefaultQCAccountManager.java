/*
 * Keeps one account manager per process. It loads any saved identity when first built and exposes
 * it as an H5GameHostAccount once nickname, openId and access token are all present. Login posts a
 * QCLoginRunnable to the given Activity's UI thread.
 */
package com.tencent.h5game.sdk.priv;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameHostAccount;

public class DefaultQCAccountManager extends BaseQCAccountManager {

    private static DefaultQCAccountManager instance = null;

    private DefaultQCAccountManager(Context context) {
        this.mApp = context.getApplicationContext();
        doLoadIdentification();
    }

    /**
     * Returns null if any of the three fields is empty; an empty avatar is passed through as is.
     */
    final H5GameHostAccount buildAccount() {
        if (TextUtils.isEmpty(this.mNickName)
                || TextUtils.isEmpty(this.mOpenId)
                || TextUtils.isEmpty(this.mAccessToken)) {
            return null;
        }
        H5GameHostAccount sAccount = H5GameHostAccount.createQQOpenAccount(
                this.mOpenId, this.mAccessToken, this.mNickName,
                this.mAvatar);
        Log.d("DefaultQCAccountManager", "account built");
        return sAccount;
    }

    /**
     * The first caller's context is used; later calls ignore their argument.
     */
    public static DefaultQCAccountManager getInstance(Context context) {
        if (instance == null)
            instance = new DefaultQCAccountManager(context);
        return instance;
    }

    public void loginInActivity(Context context, ValueCallback callback) {
        // A null or non-Activity context has no UI thread to post to, so the callback receives
        // null at once; the callback must be non-null.
        if ((context == null) || (!(context instanceof Activity))) {
            callback.onReceiveValue(null);
            return;
        }
        Activity sActivity = (Activity) context;
        sActivity.runOnUiThread(new QCLoginRunnable(this, context, callback));
    }

    @Override
    public void login(Context context, int unused, ValueCallback callback) {
        loginInActivity(context, callback);
    }
}
