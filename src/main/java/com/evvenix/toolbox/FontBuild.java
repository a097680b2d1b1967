package com.evvenix.toolbox;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text in which given parts are coloured, e.g.
 * FontBuild.build("价格: 12").setFontColor(red, "12").create().
 */
public class FontBuild {

    private final String mText;
    private final SpannableString mSpannable;

    private FontBuild(String text) {
        // Null text becomes empty, so the spans below never see null.
        mText = text == null ? "" : text;
        mSpannable = new SpannableString(mText);
    }

    public static FontBuild build(String text) {
        return new FontBuild(text);
    }

    /**
     * Colours the last occurrence of part; nothing when the text does not hold it.
     */
    public FontBuild setFontColor(int color, String part) {
        // A null or empty part changes nothing.
        if (part != null && part.length() > 0) {
            // Only the last match is coloured. In "12 of 12" that is the second "12".
            int start = mText.lastIndexOf(part);
            if (start >= 0) {
                // An exclusive span does not grow over text inserted at its edges.
                mSpannable.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableString create() {
        return mSpannable;
    }
}
