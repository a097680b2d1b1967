package com.evvenix.support.component.imagecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture buttons of the crop screen (rotate, zoom in, zoom out): an ImageView with a
 * foreground drawable drawn over the picture, following the view's pressed state (a state list
 * mask darkens the button while pressed).
 */
public class ExtendImageView extends ImageView {

    private Drawable mForegroundMask;

    public ExtendImageView(Context context) {
        super(context);
    }

    public ExtendImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setForeground(int resId) {
        if (mForegroundMask != null) {
            // The old mask must stop invalidating this view once it is replaced.
            mForegroundMask.setCallback(null);
        }
        // resId 0 clears the mask.
        mForegroundMask = resId == 0 ? null : getResources().getDrawable(resId);
        if (mForegroundMask != null) {
            mForegroundMask.setCallback(this);
            // Takes the current state at once. Otherwise a button already pressed shows unpressed
            // until its next state change.
            mForegroundMask.setState(getDrawableState());
        }
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mForegroundMask != null && mForegroundMask.isStateful()) {
            mForegroundMask.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations the mask asks for through its callback would be ignored by
        // View.
        return who == mForegroundMask || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mForegroundMask != null) {
            // Bounds are set on every draw so the mask follows size changes and covers the whole
            // view, padding included.
            mForegroundMask.setBounds(0, 0, getWidth(), getHeight());
            mForegroundMask.draw(canvas);
        }
    }
}
