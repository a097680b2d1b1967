package com.evvenix.support.lib.searchview;

import android.content.Context;
import android.graphics.Paint;

/**
 * Small helpers of the search widget: drawables by name and text sizes.
 */
public class Function {

    /**
     * The id of the app drawable with that name; 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when no drawable of that name exists.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int sp2px(Context context, float sp) {
        // Adding 0.5 rounds to the nearest pixel: 13sp at scaledDensity 1.5 gives 19.5 + 0.5,
        // which is 20 px.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The line height of text drawn at that size in pixels.
     */
    public static int getFontHeight(float textSizePx) {
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so descent − ascent is the full line height. ceil rounds it up to
        // whole pixels.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }
}
