/*
 * Handles taps on voucher rows. It toggles the tapped CouponItemView and unselects the other rows,
 * so at most one row stays selected. It then reports the outcome to the view's listener through a
 * delayed main-looper post.
 */
package com.tencent.mtt.game.internal.recharge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class VouchersItemClickListener implements AdapterView.OnItemClickListener {
    final VouchersManagerView manager;

    VouchersItemClickListener(VouchersManagerView view) {
        manager = view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.d("VouchersManagerView", "onItemClick:" + position);
        // enabled is cleared after each reported tap and set again only by updateVouchers, so
        // later taps are ignored until the list is rebuilt.
        if (!manager.enabled) {
            return;
        }
        if (manager.vouchers != null && manager.vouchers.size() > 0 && position < manager.vouchers.size()) {
            String couponNo = "";
            if (position < manager.vouchers.size()) {
                try {
                    // Selecting a row sends its couponNo and unselects every other row. Tapping
                    // the row that is already selected unselects it and sends an empty string.
                    if (!((CouponItemView) manager.vouchers.get(position)).isCouponSelected()) {
                        couponNo = ((CouponItemView) manager.vouchers.get(position)).coupon.couponNo;
                        ((CouponItemView) manager.vouchers.get(position)).setSelected(true);
                        for (int i = 0; i < manager.vouchers.size(); i++) {
                            CouponItemView itemView = (CouponItemView) manager.vouchers.get(i);
                            if (itemView != null && i != position && itemView.isCouponSelected()) {
                                itemView.setSelected(false);
                            }
                        }
                    } else {
                        ((CouponItemView) manager.vouchers.get(position)).setSelected(false);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (manager.listener != null) {
                manager.enabled = false;
                // The report reaches the listener 200 ms later on the main looper, not inside this
                // call. When there is no listener, the selection still changes and enabled stays
                // true.
                Handler han = new Handler(Looper.getMainLooper());
                han.postDelayed(new VoucherSelectRunnable(this, couponNo), 200);
            }
        }
    }
}
