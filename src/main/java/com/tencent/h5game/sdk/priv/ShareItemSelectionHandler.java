/*
 * Selection callback for the share dialog that holds every detail of one share request. Once an
 * item is picked, it forwards those details and the item's id to the owner's dispatchShare,
 * together with the result callback.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameShareResult;

class ShareItemSelectionHandler implements HostShareManager.ShareItemCallback {

    final HostShareManager owner;
    final ValueCallback callback;
    final Context context;
    final int shareType;
    final String shareUrl;
    final String shareTitle;
    final String shareDesc;
    final String shareImageUrl;

    ShareItemSelectionHandler(HostShareManager owner, ValueCallback callback, Context context, int shareType, String shareUrl, String shareTitle, String shareDesc, String shareImageUrl) {
        this.owner = owner;
        this.callback = callback;
        this.context = context;
        this.shareType = shareType;
        this.shareUrl = shareUrl;
        this.shareTitle = shareTitle;
        this.shareDesc = shareDesc;
        this.shareImageUrl = shareImageUrl;
    }

    @Override
    public void onItemSelected(HostShareManager.ShareItem item) {
        // A null item is answered with a cancel result, and the return stops item.id from being
        // read on null.
        if (item == null) {
            callback.onReceiveValue(H5GameShareResult.createCancelResult());
            return;
        }
        // The chosen item's id selects the share target, and the callback is passed on rather than
        // answered here.
        owner.dispatchShare(context, shareType, shareUrl, shareTitle, shareDesc, shareImageUrl, item.id, callback);
    }
}
