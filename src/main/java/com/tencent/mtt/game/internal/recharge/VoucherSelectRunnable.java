/*
 * Passes a chosen coupon number to the manager view's VoucherSelectListener when run.
 * VouchersItemClickListener posts it 200 ms after a tap, with an empty number when the tap cleared
 * the selection.
 */
package com.tencent.mtt.game.internal.recharge;

class VoucherSelectRunnable implements Runnable {
    final VouchersItemClickListener parent;
    final String selectedId;

    VoucherSelectRunnable(VouchersItemClickListener view, String id) {
        parent = view;
        selectedId = id;
    }

    @Override
    public void run() {
        parent.manager.listener.onVoucherSelected(selectedId);
    }

}
