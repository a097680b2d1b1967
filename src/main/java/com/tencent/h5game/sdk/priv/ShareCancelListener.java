/*
 * Cancel listener for the share dialog that answers the stored callback with a cancel share result
 * when the dialog is dismissed by cancelling.
 */
package com.tencent.h5game.sdk.priv;

import android.content.DialogInterface;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameShareResult;

class ShareCancelListener implements DialogInterface.OnCancelListener {

    final HostShareManager owner;
    final ValueCallback callback;

    ShareCancelListener(HostShareManager owner, ValueCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling still produces a result, so the caller waiting on the callback always gets an
        // answer on this path.
        callback.onReceiveValue(H5GameShareResult.createCancelResult());
    }
}
