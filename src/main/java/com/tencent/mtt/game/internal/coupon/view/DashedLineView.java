/*
 * Draws one light-gray dashed line, 1 dp thick, along the top edge of the view and across its full
 * width, with sizes scaled through the owning dialog's toPx.
 */
package com.tencent.mtt.game.internal.coupon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.widget.ImageView;

class DashedLineView extends ImageView {
    final RechargeDialog dialog;

    DashedLineView(RechargeDialog rechargeDialog, Context context) {
        super(context);
        dialog = rechargeDialog;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.rgb(200, 200, 200));
        paint.setStrokeWidth((float) dialog.toPx(1));
        // The intervals alternate on and off, giving 5 dp dashes and 2 dp gaps; the last argument
        // is the phase into that pattern.
        paint.setPathEffect(new DashPathEffect(new float[]{dialog.toPx(5), dialog.toPx(2)}, 1));
        canvas.drawLine(0, 0, (float) canvas.getWidth(), 0,
                paint);
    }
}
