/*
 * Forwards a tap on a price grid cell to the owning dialog's listener as onPriceSelected, passing
 * the cell's adapter position; nothing happens without a listener.
 */
package com.tencent.mtt.game.internal.coupon.view;

import android.view.View;
import android.widget.AdapterView;

class PriceClickListener implements AdapterView.OnItemClickListener {
    final RechargeDialog dialog;

    PriceClickListener(RechargeDialog rechargeDialog) {
        dialog = rechargeDialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {
        if (dialog.listener != null) {
            dialog.listener.onPriceSelected(dialog, position);
        }
    }
}
