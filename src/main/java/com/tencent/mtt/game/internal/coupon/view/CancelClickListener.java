/*
 * Forwards a tap to the owning dialog's listener as onClose, and does nothing when no listener is
 * set.
 */
package com.tencent.mtt.game.internal.coupon.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RechargeDialog dialog;

    CancelClickListener(RechargeDialog rechargeDialog) {
        dialog = rechargeDialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog.listener != null) {
            dialog.listener.onClose(dialog);
        }
    }
}
