/*
 * A TextView whose touch result follows its movement method. When that method is a
 * LongClickLinkMovementMethod, the view reports a touch as handled only if it landed on a
 * long-clickable span. Otherwise the touch is left unhandled, so a parent view can receive it.
 */
package com.evvenix.module.sns.topic.widget;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkifyTextView extends TextView {

    public LinkifyTextView(Context context) {
        super(context);
    }

    public LinkifyTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        MovementMethod method = getMovementMethod();
        if (method instanceof LongClickLinkMovementMethod) {
            LongClickLinkMovementMethod lcMethod = (LongClickLinkMovementMethod) method;
            result = lcMethod.isConsumed();
        }
        return result;
    }

}
