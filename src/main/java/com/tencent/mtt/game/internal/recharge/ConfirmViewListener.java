/*
 * Receives the user's choice from the confirm-pay view for the order held by its
 * ShowConfirmPayTask, and passes it to that task's PayController. Cancel cancels the order on the
 * server, a true result starts a recharge, and a false result confirms the deduction directly.
 */
package com.tencent.mtt.game.internal.recharge;

import com.tencent.mtt.game.export.stat.GamePlayerStatistics;

class ConfirmViewListener implements PayCallback {
    final ShowConfirmPayTask task;

    ConfirmViewListener(ShowConfirmPayTask task) {
        this.task = task;
    }

    @Override
    public void onCancel() {
        task.controller.onDeductCancel(task.order);
        // The statistics category depends on whether the order carries a recharge part, and each
        // branch logs the same pair of events under its own category.
        if (task.order.hasRecharge()) {
            GamePlayerStatistics.getInstance().statEvent(7, 2, -1, 0, "");
            GamePlayerStatistics.getInstance().statEvent(7, 1, 0, 0, "");
        } else {
            GamePlayerStatistics.getInstance().statEvent(5, 2, -1, 0, "");
            GamePlayerStatistics.getInstance().statEvent(5, 1, 0, 0, "");
        }
    }

    @Override
    public void onResult(boolean success, Coupon coupon) {
        if (success) {
            task.controller.startDeduct(task.order, coupon);
        } else {
            task.controller.confirmDeduct(task.order, coupon);
        }
    }
}
