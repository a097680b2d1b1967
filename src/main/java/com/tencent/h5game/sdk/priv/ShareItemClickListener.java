/*
 * Click handler for a single entry in the share dialog that reports its item to the selection
 * callback and then closes the dialog.
 */
package com.tencent.h5game.sdk.priv;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {

    final HostShareManager.ShareDialog dialog;
    final HostShareManager.ShareItemCallback listener;
    final HostShareManager.ShareItem item;

    ShareItemClickListener(HostShareManager.ShareDialog dialog, HostShareManager.ShareItemCallback listener, HostShareManager.ShareItem item) {
        this.dialog = dialog;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The item reported is the one bound at construction, and it is reported before the dialog
        // is dismissed.
        listener.onItemSelected(item);
        dialog.dismiss();
    }
}
