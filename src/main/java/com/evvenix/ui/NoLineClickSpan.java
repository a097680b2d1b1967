/*
 * Clickable text span that draws without an underline and passes clicks to an optional listener.
 */
package com.evvenix.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {
    View.OnClickListener l;

    public NoLineClickSpan(View.OnClickListener l) {
        this.l = l;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super is not called, so the default link color is skipped too.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes clicks do nothing.
        if (l != null) {
            l.onClick(widget);
        }
    }
}
