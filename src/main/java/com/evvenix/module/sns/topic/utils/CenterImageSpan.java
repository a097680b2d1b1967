/*
 * Image span that draws its drawable centred vertically in the line, and whose getSize reports
 * font metrics derived from the drawable's height.
 */
package com.evvenix.module.sns.topic.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = this.getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int centerY = fontHeight / 2;
            int halfDrHeight = drHeight / 2;
            // Example: a font with top -30 and bottom 10 gives fontHeight 40 and centerY 20. A
            // 48-pixel drawable gives a half height of 24, so top is 14 and bottom 34, which makes
            // ascent -34 and descent 14.
            int top = halfDrHeight - centerY / 2;
            int bottom = halfDrHeight + centerY / 2;
            fm.ascent = -bottom;
            fm.top = fm.ascent;
            fm.bottom = top;
            fm.descent = top;
        }

        // The width is the right edge of the bounds, which equals the drawable width only when its
        // left bound is 0.
        return rect.right;
    }

    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = this.getDrawable();
        canvas.save();
        // Half of the spare line height, integer-divided, plus the line top. A line from 0 to 60
        // with the drawable's bottom bound at 48 gives an offset of 6.
        canvas.translate(x, (float)((bottom - top - d.getBounds().bottom) / 2 + top));
        d.draw(canvas);
        canvas.restore();
    }
}
