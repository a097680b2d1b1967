/*
 * Handles the negative button of the shortcut confirmation dialog by reporting a cancelled result
 * to the owning dialog's callback.
 */
package com.tencent.mtt.game.internal.share;

import android.content.DialogInterface;

import com.tencent.mtt.game.export.IGamePlayerService;

class CancelShareListener implements DialogInterface.OnClickListener {

    final CreateShortcutDialog owner;

    CancelShareListener(CreateShortcutDialog outter) {
        this.owner = outter;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int pos) {
        // Code -1 marks cancellation, separate from 0 for success and -2 for failure in
        // ShortcutResultCallback; the message text means "send cancelled".
        IGamePlayerService.CreateShortCutResult result = new IGamePlayerService.CreateShortCutResult(-1, "取消发送");
        this.owner.callback.onReceiveValue(result);
    }
}
