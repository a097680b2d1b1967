package com.evvenix.support.lib.shapecrop.gestures;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Tells how far two fingers turn: while two pointers are down, each move reports the change of
 * the angle of the line between them, in degrees.
 */
public class RotateGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener mListener;
    private boolean mInProgress;
    private double mPrevAngle;
    private float mDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger going down starts a rotation; a third finger does not
                // restart it.
                if (event.getPointerCount() == 2) {
                    mPrevAngle = angle(event);
                    mInProgress = mListener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only pointers 0 and 1 are measured, however many fingers are down.
                if (mInProgress && event.getPointerCount() >= 2) {
                    double current = angle(event);
                    // Example: the line from finger 0 to finger 1 turning from 0° to 45° gives a
                    // delta of 45. The difference is not wrapped into ±180.
                    mDelta = (float) Math.toDegrees(current - mPrevAngle);
                    // If the listener returns false, the old angle is kept, so the turn adds up
                    // across moves.
                    if (mListener.onRotate(this)) {
                        mPrevAngle = current;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Any finger lifting ends the rotation. A new one starts only when a second finger
            // goes down again.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mInProgress) {
                    mListener.onRotateEnd(this);
                    mInProgress = false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private static double angle(MotionEvent e) {
        // Screen y grows downward, so a rising angle means a clockwise turn.
        return Math.atan2(e.getY(1) - e.getY(0), e.getX(1) - e.getX(0));
    }

    /**
     * The turn since the last reported move, in degrees (clockwise on screen is positive).
     */
    public float getRotationDegreesDelta() {
        return mDelta;
    }

    public boolean isInProgress() {
        return mInProgress;
    }
}
