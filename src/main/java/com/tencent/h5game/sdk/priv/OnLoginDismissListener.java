/*
 * Delivers the dialog's token fields to the caller's listener when the login dialog is dismissed.
 */
package com.tencent.h5game.sdk.priv;

import android.content.DialogInterface;

class OnLoginDismissListener implements android.content.DialogInterface.OnDismissListener {
    final OAuthLoginDialog dialog;
    final OAuthLoginDialog.LoginResultListener listener;

    OnLoginDismissListener(OAuthLoginDialog owner, OAuthLoginDialog.LoginResultListener resultListener) {
        dialog = owner;
        listener = resultListener;
    }

    @Override
    public void onDismiss(DialogInterface dismissedDialog) {
        // This runs on every dismissal, so the listener can receive empty values.
        listener.onLoginResult(dialog.accessToken, dialog.expiresIn);
    }
}
