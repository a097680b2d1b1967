/*
 * Runnable that opens an OAuth login dialog on the stored context and listens for its result.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.webkit.ValueCallback;

class QCLoginRunnable implements Runnable {

    final DefaultQCAccountManager manager;
    final Context context;
    final ValueCallback callback;

    QCLoginRunnable(DefaultQCAccountManager managerObj, Context activity, ValueCallback callback) {
        this.manager = managerObj;
        this.context = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The adapter keeps this runnable, so its manager, context and callback stay reachable
        // once the login result arrives.
        OAuthLoginDialog.LoginResultListener listener = new QCLoginCallbackAdapter(this);
        OAuthLoginDialog oauthLoginDlg = new OAuthLoginDialog(context);
        oauthLoginDlg.showAndNotify(listener);
    }
}
