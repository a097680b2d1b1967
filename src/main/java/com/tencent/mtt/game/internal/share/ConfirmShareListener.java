/*
 * Handles the positive button by asking the service client to create the shortcut from the owner's
 * url, bitmap and game name.
 */
package com.tencent.mtt.game.internal.share;

import android.content.DialogInterface;

class ConfirmShareListener implements DialogInterface.OnClickListener {

    final CreateShortcutDialog owner;

    ConfirmShareListener(CreateShortcutDialog outter) {
        this.owner = outter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int pos) {
        // The outcome comes back through ShortcutResultCallback, which reaches the owner's
        // callback through this listener.
        this.owner.serviceClient.doCreateShortcut(this.owner.url, this.owner.bitmap, this.owner.gameName, new ShortcutResultCallback(this));
    }
}
