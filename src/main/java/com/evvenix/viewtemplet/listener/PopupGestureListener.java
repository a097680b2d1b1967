/*
 * Turns a single tap into dismissal of a given PopupWindow. onSingleTapUp closes the window when
 * it is showing and reports the tap as consumed. The other gesture callbacks do nothing and return
 * false.
 */
package com.evvenix.viewtemplet.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.PopupWindow;

public class PopupGestureListener implements GestureDetector.OnGestureListener {

    private PopupWindow mWindow;

    public PopupGestureListener(PopupWindow window) {
        mWindow = window;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A null window, or one already hidden, leaves the tap unconsumed so it can be handled
        // elsewhere.
        if(mWindow != null && mWindow.isShowing()) {
            mWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

}
