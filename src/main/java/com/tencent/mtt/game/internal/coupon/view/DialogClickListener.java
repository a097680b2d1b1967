/*
 * Click listener whose handler does nothing; RechargeDialog sets it on its backdrop, which makes
 * the backdrop clickable.
 */
package com.tencent.mtt.game.internal.coupon.view;

import android.view.View;

class DialogClickListener implements View.OnClickListener {
    final RechargeDialog dialog;

    DialogClickListener(RechargeDialog rechargeDialog) {
        dialog = rechargeDialog;
    }

    @Override
    public void onClick(View view) {
    }
}
