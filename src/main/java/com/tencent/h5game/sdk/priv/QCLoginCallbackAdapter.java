/*
 * Receives the OAuth dialog's access token and expiry and wraps them, with this adapter, in a
 * QCTokenRunnable.
 */
package com.tencent.h5game.sdk.priv;

import com.tencent.mtt.game.base.thread.AsyncWorkThread;

class QCLoginCallbackAdapter implements OAuthLoginDialog.LoginResultListener {

    final QCLoginRunnable runnable;

    QCLoginCallbackAdapter(QCLoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onLoginResult(String access_token, String expires) {
        QCTokenRunnable tokenRunnable = new QCTokenRunnable(this, access_token, expires);
        // Token handling is posted to the shared async worker thread instead of being run inline.
        AsyncWorkThread.getInstance().post(tokenRunnable);
    }
}
