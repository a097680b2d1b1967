/*
 * Posted by PayController.onOrderLoaded to show the confirm-pay view for one order in the
 * activity's window. The task also carries the controller and order that ConfirmViewListener uses
 * when the user decides.
 */
package com.tencent.mtt.game.internal.recharge;

import android.widget.FrameLayout;

import com.tencent.mtt.game.base.api2.LogFacade;

class ShowConfirmPayTask implements Runnable {
    final PayController controller;
    final RechargeOrder order;

    ShowConfirmPayTask(PayController controller, RechargeOrder order) {
        this.controller = controller;
        this.order = order;
    }

    @Override
    public void run() {
        // The window's decor view is cast to FrameLayout so it can serve as the container for the
        // confirm view.
        FrameLayout container = (FrameLayout) controller.activity.getWindow().getDecorView();
        ConfirmPayView confirmView = new ConfirmPayView(controller.activity, new ConfirmViewListener(this));
        confirmView.bindOrder(order, controller.payInfo);
        confirmView.attachTo(container);
        LogFacade.logEvent(PayController.RECHARGE_TAG, "showConfirmPayView Timestamp: "
                + System.currentTimeMillis());
    }
}
