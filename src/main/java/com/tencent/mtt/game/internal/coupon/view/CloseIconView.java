/*
 * Draws a close mark as two dark-gray diagonals, 1 dp thick and inset 2 dp from every edge, with
 * both sizes scaled through the owning dialog's toPx.
 */
package com.tencent.mtt.game.internal.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

class CloseIconView extends ImageView {
    final RechargeDialog dialog;

    CloseIconView(RechargeDialog rechargeDialog, Context context) {
        super(context);
        dialog = rechargeDialog;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.rgb(51, 51, 51));
        paint.setStrokeWidth((float) dialog.toPx(1));
        // At density 3 the inset is 6 px, so on a 48 px icon each line runs from 6 px to 42 px.
        int off = dialog.toPx(2);
        canvas.drawLine((float) off, (float) off,
                (float) (canvas.getWidth() - off), (float) (canvas.getHeight() - off), paint);
        canvas.drawLine((float) off, (float) (canvas.getHeight() - off),
                (float) (canvas.getWidth() - off), (float) off, paint);
    }
}
