package com.tencent.mtt.game.internal.recharge;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.ResourceFacade;

/**
 * Shows an order's goods, price and coins with its coupons, and lets the player confirm or cancel
 * the deduction. It removes itself before telling the callback.
 */
class ConfirmPayView extends LinearLayout implements VouchersManagerView.VoucherSelectListener, View.OnClickListener {
    private final PayCallback callback;
    private final TextView orderText;
    private final VouchersManagerView vouchers;
    private final Button confirmButton;
    private final Button cancelButton;
    private RechargeOrder order;
    private Coupon selectedCoupon;

    ConfirmPayView(Context context, PayCallback callback) {
        super(context);
        this.callback = callback;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // A clickable root takes the touches, so views under it in the container get none while it
        // shows.
        setClickable(true);

        orderText = new TextView(context);
        orderText.setTextColor(Color.BLACK);
        orderText.setGravity(Gravity.CENTER);
        addView(orderText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        vouchers = new VouchersManagerView(context, this);
        // Height 0 with weight 1: the coupon list takes whatever height the order text and buttons
        // leave.
        addView(vouchers, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(context);
        confirmButton = new Button(context);
        confirmButton.setText(ResourceFacade.getString("game_player_recharge_confirm"));
        confirmButton.setOnClickListener(this);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        // Cancel goes left and confirm right; each is half the width.
        buttons.addView(cancelButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirmButton, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Drops the coupon picked for an earlier order, so it cannot be applied to this one. payInfo
     * is not used here.
     */
    void bindOrder(RechargeOrder order, String payInfo) {
        this.order = order;
        this.selectedCoupon = null;
        orderText.setText(order.goodsDesc + "\n" + order.payAmount + " / " + order.coin);
        vouchers.updateVouchers(order.coupons, null);
    }

    void attachTo(FrameLayout container) {
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onVoucherSelected(String couponNo) {
        // Before bindOrder no order exists and the selection stays null. Otherwise the coupon is
        // looked up by its number in the order's coupons.
        selectedCoupon = order == null ? null : order.coupons.get(couponNo);
    }

    @Override
    public void onClick(View view) {
        // The view removes itself before the callback runs. The callback can then show the next
        // view in the same container.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Confirm needs bindOrder to have been called, because order is read unchecked. Any other
        // click counts as cancel.
        if (view == confirmButton) {
            callback.onResult(order.hasRecharge(), selectedCoupon);
        } else {
            callback.onCancel();
        }
    }
}
