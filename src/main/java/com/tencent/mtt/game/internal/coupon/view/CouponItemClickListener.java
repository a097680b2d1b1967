/*
 * Forwards a click on the view it is attached to into the dialog's listener as a confirm call,
 * passing the dialog itself.
 */
package com.tencent.mtt.game.internal.coupon.view;

import android.view.View;

class CouponItemClickListener implements View.OnClickListener {

    final RechargeDialog dialog;

    CouponItemClickListener(RechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View btn) {
        // The listener is optional; with none set, the click does nothing.
        if (this.dialog.listener != null) {
            this.dialog.listener.onConfirm(this.dialog);
        }
    }
}
