/*
 * Loads the font/rank.ttf asset on first request, then returns the same cached Typeface to every
 * later caller.
 */
package com.evvenix.toolbox;

import android.content.Context;
import android.graphics.Typeface;

public class FontUitl {

    private static Typeface fontFace;

    public static Typeface getFontTypeface(Context context) {
        if (fontFace == null) {
            fontFace = Typeface.createFromAsset(context.getAssets(), "font/rank.ttf");
        }
        return fontFace;
    }
}
