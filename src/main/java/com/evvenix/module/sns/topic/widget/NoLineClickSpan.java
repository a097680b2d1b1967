/*
 * A clickable text span that draws without an underline and passes clicks to an optional listener;
 * with a null listener a click does nothing.
 */
package com.evvenix.module.sns.topic.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan {

    View.OnClickListener listener = null;

    public NoLineClickSpan(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

}
