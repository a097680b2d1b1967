/*
 * Smoothly scrolls a VouchersManagerView to one row when run. updateVouchers posts it with a 100
 * ms delay to bring the preselected coupon into view.
 */
package com.tencent.mtt.game.internal.recharge;

class ScrollToPositionRunnable implements Runnable {

    private final VouchersManagerView view;
    private final int position;

    ScrollToPositionRunnable(VouchersManagerView tpView, int selectIndex) {
        view = tpView;
        position = selectIndex;
    }

    @Override
    public void run() {
        view.smoothScrollToPosition(position);
    }
}
