/*
 * Receives a payment's outcome, either a success flag with a Coupon or a cancellation.
 */
package com.tencent.mtt.game.internal.recharge;

public interface PayCallback {
    void onResult(boolean success, Coupon coupon);

    void onCancel();
}
