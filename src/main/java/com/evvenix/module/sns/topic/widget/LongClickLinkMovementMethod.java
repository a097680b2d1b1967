/*
 * Extends link movement so that a span can receive both a tap and a long press, using one shared
 * instance from getInstance. A down event on a span selects it and records the time and position.
 * A later move event within 10 pixels, more than 800 ms after the down, fires the long click. An
 * up event fires the tap unless a long click already fired. mConsumed tells LinkifyTextView
 * whether the last event hit a span.
 */
package com.evvenix.module.sns.topic.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class LongClickLinkMovementMethod extends LinkMovementMethod {

    /**
     * Created lazily. The press fields below are shared by every TextView that uses this instance.
     */
    private static LongClickLinkMovementMethod sInstance;
    private boolean mLongClickCalled = false;
    private Long lastClickTime = 0l;
    private int lastX = 0;
    private int lastY = 0;

    private static int LONG_CLICK_TIME = 800;
    private boolean mConsumed = false;

    public static LinkMovementMethod getInstance() {
        if (sInstance == null)
            sInstance = new LongClickLinkMovementMethod();

        return sInstance;
    }

    public boolean isConsumed() {
        return mConsumed;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Cleared on every event, so isConsumed reflects only the current one.
        mConsumed = false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // remember where the press started so moves are measured from there
            if (action == MotionEvent.ACTION_DOWN) {
                lastX = x;
                lastY = y;
            }
            int distanceX = Math.abs(x - lastX);
            int distanceY = Math.abs(y - lastY);
            // Converts view coordinates to text coordinates by removing the padding and adding the
            // scroll, so the offset lookup finds the character under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            LongClickableSpan[] links = buffer.getSpans(off, off, LongClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    if (!mLongClickCalled)
                        links[0].onClick(widget);

                    mLongClickCalled = false;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));
                    lastClickTime = System.currentTimeMillis();
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // A long press is detected only when a move event arrives. For example, a down
                    // at (100,50) and then a move at (104,52) 900 ms later gives distances of 4
                    // and 2, so onLongClick fires once.
                    if (System.currentTimeMillis() - lastClickTime > LONG_CLICK_TIME
                            && !mLongClickCalled && distanceX < 10 && distanceY < 10) {
                        mLongClickCalled = true;
                        links[0].onLongClick(widget);
                    }
                }
                mConsumed = true;
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            mLongClickCalled = false;
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
