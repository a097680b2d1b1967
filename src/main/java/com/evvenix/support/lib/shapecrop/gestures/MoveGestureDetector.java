package com.evvenix.support.lib.shapecrop.gestures;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Tells how far the fingers move: each move reports the shift of the focus point (the middle of
 * all pointers) since the last one.
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMove(MoveGestureDetector detector);

        boolean onMoveBegin(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public static class SimpleOnMoveGestureListener implements OnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            return true;
        }

        @Override
        public void onMoveEnd(MoveGestureDetector detector) {
        }
    }

    private final OnMoveGestureListener mListener;
    /**
     * The reference point each reported delta is measured from.
     */
    private final PointF mFocus = new PointF();
    /**
     * getFocusDelta returns this same object, and each move overwrites it.
     */
    private final PointF mDelta = new PointF();
    private boolean mInProgress;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the focus jumps when pointers change, so measure again from here
                focus(event, mFocus);
                if (!mInProgress) {
                    // If onMoveBegin returns false, moves are ignored until the next down event
                    // asks again.
                    mInProgress = mListener.onMoveBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mInProgress) {
                    PointF now = new PointF();
                    focus(event, now);
                    // The shift since the last accepted move, not since the gesture began.
                    mDelta.set(now.x - mFocus.x, now.y - mFocus.y);
                    // If the listener returns false, the reference stays put and the delta grows:
                    // moves of 3 px and then 4 px report 3 and then 7.
                    if (mListener.onMove(this)) {
                        mFocus.set(now);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    // This is called only if the gesture began, once per gesture.
                    mListener.onMoveEnd(this);
                    mInProgress = false;
                }
                break;
            default:
                break;
        }
        // Every event is consumed, whatever the listener returns.
        return true;
    }

    private static void focus(MotionEvent e, PointF out) {
        // On ACTION_POINTER_UP the lifting pointer is still in the event, so it is skipped and the
        // focus becomes the middle of the fingers that stay.
        int skip = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? e.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        int n = 0;
        for (int i = 0; i < e.getPointerCount(); i++) {
            if (i == skip) {
                continue;
            }
            x += e.getX(i);
            y += e.getY(i);
            n++;
        }
        // With no pointers counted, the focus becomes (0, 0) rather than dividing by zero.
        out.set(n == 0 ? 0 : x / n, n == 0 ? 0 : y / n);
    }

    public PointF getFocusDelta() {
        return mDelta;
    }
}
