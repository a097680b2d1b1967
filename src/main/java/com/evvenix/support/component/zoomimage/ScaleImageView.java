package com.evvenix.support.component.zoomimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture viewer: the picture (a file, given by setImageUri) is fitted to the view, and can be
 * zoomed with two fingers (or a double tap) and moved while zoomed. Taps before the picture is
 * ready are passed on only when setHandleEventBeforeReady(true) was called.
 */
public class ScaleImageView extends ImageView {

    /**
     * The zoom limit, as a multiple of the fitted scale.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private float mBaseScale = 1f;
    private boolean mReady;
    private boolean mHandleEventBeforeReady;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ScaleImageView(Context context) {
        super(context);
        init(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type lets mMatrix alone decide size and position.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Panning works only while zoomed. The 1% margin absorbs float error after zooming
                // back to the fitted scale.
                if (currentScale() > mBaseScale * 1.01f) {
                    mMatrix.postTranslate(-dx, -dy);
                    keepInside();
                    setImageMatrix(mMatrix);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles between the fitted scale and twice that, about the tapped
                // point.
                float target = currentScale() > mBaseScale * 1.01f ? mBaseScale : mBaseScale * 2;
                zoom(target / currentScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only a confirmed single tap clicks, so a double tap never also clicks.
                return performClick();
            }
        });
    }

    public void setHandleEventBeforeReady(boolean handle) {
        mHandleEventBeforeReady = handle;
    }

    /**
     * Shows the picture at a file path (or "file://" URI), scaled down to the view's size.
     */
    public void setImageUri(String uri) {
        if (uri == null) {
            return;
        }
        String path = uri.startsWith("file://") ? uri.substring(7) : uri;
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the size and decodes no pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // The limit is twice the longer screen side, which keeps detail for zooming. On a
        // 1080x1920 screen it is 3840, so an 8000 px wide picture gets sample 4 (8000/2 = 4000 is
        // too big, 8000/4 = 2000 fits).
        int max = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 2;
        int sample = 1;
        // Only powers of two are used, since the decoder rounds other sample sizes down to one.
        while (o.outWidth / sample > max || o.outHeight / sample > max) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        // An unreadable file leaves the current picture in place.
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // setImageBitmap also reaches here. A null drawable turns gestures back off.
        mReady = drawable != null;
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize refits the picture and drops any zoom and pan.
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // A drawable without an intrinsic size, such as a colour, cannot be fitted. The size check
        // also makes a call before layout, including one from ImageView's constructor before
        // mMatrix is assigned, do nothing.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The whole picture is fitted. A 2000x1000 picture in a 1000x1000 view gets min(0.5, 1) =
        // 0.5 and is centred with 250 px above and below.
        mBaseScale = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2f, (getHeight() - dh * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private float currentScale() {
        float[] v = new float[9];
        mMatrix.getValues(v);
        // Scaling is always uniform and there is no rotation, so the x scale stands for the whole
        // scale.
        return v[Matrix.MSCALE_X];
    }

    private void zoom(float factor, float fx, float fy) {
        float target = currentScale() * factor;
        // The factor is clamped so the result stays between the fitted scale and MAX_SCALE times
        // it. At scale 1 with a fitted scale of 1, a factor of 5 becomes 4.
        if (target < mBaseScale) {
            factor = mBaseScale / currentScale();
        } else if (target > mBaseScale * MAX_SCALE) {
            factor = mBaseScale * MAX_SCALE / currentScale();
        }
        mMatrix.postScale(factor, factor, fx, fy);
        // Zooming about a point can open a gap at an edge, so the picture is realigned.
        keepInside();
        setImageMatrix(mMatrix);
    }

    /**
     * Moves the picture so no gap shows at an edge while it is larger than the view, and centres
     * it on a side where it is smaller.
     */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(r);
        float dx = 0;
        float dy = 0;
        // A picture narrower than the view is centred. Otherwise, whichever edge shows a gap is
        // pulled back to the view's edge, and likewise for height below.
        if (r.width() <= getWidth()) {
            dx = (getWidth() - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < getWidth()) {
            dx = getWidth() - r.right;
        }
        if (r.height() <= getHeight()) {
            dy = (getHeight() - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < getHeight()) {
            dy = getHeight() - r.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mReady) {
            // Before the picture is ready, events reach the detector only when handling is
            // enabled, and are consumed exactly then, whatever the detector returns.
            return mHandleEventBeforeReady && mGestureDetector.onTouchEvent(event) || mHandleEventBeforeReady;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed, parents such as a pager are kept from taking the drag, so panning keeps
        // working.
        if (currentScale() > mBaseScale * 1.01f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Once the picture is ready, every event is consumed, so the rest of the gesture keeps
        // arriving here.
        return true;
    }
}
