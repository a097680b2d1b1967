/*
 * A ScrollView that intercepts a touch stream only when the gesture is mostly vertical, which
 * leaves horizontal swipes to its children. It also reports every scroll-position change to an
 * optional listener.
 */
package com.evvenix.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NotConflictScrollView extends ScrollView {

    private GestureDetector mGestureDetector;

    public NotConflictScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception needs both conditions. Because && short-circuits, the gesture detector only
        // receives an event when ScrollView itself would intercept it.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int l, int t, int oldl, int oldt);
    }

    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScroll(x, y, oldX, oldY);
        }
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // For example, a move of dx 3 and dy 10 returns true, so the scroll view intercepts; a
            // move of dx 10 and dy 3 returns false, so the child keeps the swipe. Equal distances
            // also return false.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }
}
