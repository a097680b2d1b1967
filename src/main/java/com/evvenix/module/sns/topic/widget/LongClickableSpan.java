/*
 * Adds an optional long-click listener to a click span. The tap listener goes to the superclass,
 * and onLongClick does nothing when no long-click listener was given.
 */
package com.evvenix.module.sns.topic.widget;

import android.view.View;

public class LongClickableSpan extends NoLineClickSpan {
    View.OnLongClickListener mOnLongClickListener = null;

    public LongClickableSpan(View.OnClickListener listener, View.OnLongClickListener longclickListener) {
        super(listener);
        mOnLongClickListener = longclickListener;
    }

    public void onLongClick(View widget) {
        if (mOnLongClickListener != null)
            mOnLongClickListener.onLongClick(widget);
    }
}
