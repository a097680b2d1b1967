package com.evvenix.support.component.imagecrop;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed, moved and turned. The picture first takes the place
 * the InitialImageShowStrategy gives (centred and fitted when there is none); zoom scale 1 is that
 * place, and zooming is kept within the zoom limits by the callers.
 */
public class TransformImageView extends ImageView {

    /**
     * Gives the matrix that places the picture at first.
     */
    public interface InitialImageShowStrategy {
        /**
         * resetBase passes a new empty Matrix as previous and copies the result into the base
         * matrix.
         */
        Matrix getInitialMatrix(TransformImageView imageView, int drawableWidth, int drawableHeight,
                                int viewWidth, int viewHeight, Matrix previous);
    }

    /**
     * The display matrix is the base placement followed by the supp matrix. The supp matrix holds
     * only the user's zoom, moves and turns.
     */
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDisplayMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private InitialImageShowStrategy mStrategy;
    private boolean mTransformEnabled;
    private float mMinZoom = 1f;
    private float mMaxZoom = 4f;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransformImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // setImageMatrix only takes effect with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public void setInitialImageShowStratege(InitialImageShowStrategy strategy) {
        mStrategy = strategy;
        // Placing anew also drops the user's zoom, moves and turns.
        resetBase();
    }

    public void setTransformEnabled(boolean enabled) {
        mTransformEnabled = enabled;
    }

    public boolean isTransformEnabled() {
        return mTransformEnabled;
    }

    public void setZoomLimit(float min, float max) {
        mMinZoom = min;
        mMaxZoom = max;
    }

    public float minZoomScale() {
        return mMinZoom;
    }

    public float maxZoomScale() {
        return mMaxZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetBase();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change places the picture anew and drops the user's changes.
        if (changed) {
            resetBase();
        }
    }

    private void resetBase() {
        Drawable d = getDrawable();
        mSuppMatrix.reset();
        // The supp matrix is cleared even when this returns early. The base matrix then stays as
        // it was.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (mStrategy != null) {
            mBaseMatrix.set(mStrategy.getInitialMatrix(this, dw, dh, getWidth(), getHeight(), new Matrix()));
        } else {
            // View 400x300, picture 800x400: scale min(0.5, 0.75) = 0.5, so the picture is
            // 400x200, moved down by 50.
            float scale = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
            mBaseMatrix.reset();
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        }
        apply();
    }

    private void apply() {
        mDisplayMatrix.set(mBaseMatrix);
        mDisplayMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDisplayMatrix);
    }

    /**
     * Zoom relative to the first placement (1 = as placed at first).
     */
    public float getZoomScale() {
        mSuppMatrix.getValues(mValues);
        // The length of the first column stays the zoom after turning. At 2x turned 90°, a = 0 and
        // b = 2, giving 2.
        float a = mValues[Matrix.MSCALE_X];
        float b = mValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(a * a + b * b);
    }

    /**
     * Zooms to scale (relative to the first placement) about the point (px, py) of the view.
     */
    public void zoomTo(float scale, float px, float py) {
        // The factor is relative to the current zoom: from 2 to 3 gives factor 1.5.
        float factor = scale / getZoomScale();
        mSuppMatrix.postScale(factor, factor, px, py);
        apply();
    }

    /**
     * zoomTo spread over durationMs milliseconds.
     */
    public void animationZoomTo(final float scale, final float px, final float py, final long durationMs) {
        final float from = getZoomScale();
        final long start = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                // Math.max(1, ...) avoids dividing by zero, so a duration of 0 jumps straight to
                // the end. t is capped at 1 so the last step lands exactly on scale.
                float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) Math.max(1, durationMs));
                // zoomTo works from the current zoom, so each frame sets an absolute level and the
                // steps do not compound.
                zoomTo(from + (scale - from) * t, px, py);
                if (t < 1f) {
                    post(this);
                }
            }
        });
    }

    public void zoomIn() {
        // The 1.25 step is capped: at 3.5 with max 4 the target is 4, not 4.375.
        float target = Math.min(mMaxZoom, getZoomScale() * 1.25f);
        animationZoomTo(target, getWidth() / 2f, getHeight() / 2f, 200);
    }

    public void zoomOut() {
        // Capped below the same way: at 1.1 with min 1 the target is 1, not 0.88.
        float target = Math.max(mMinZoom, getZoomScale() / 1.25f);
        animationZoomTo(target, getWidth() / 2f, getHeight() / 2f, 200);
    }

    public void panBy(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        apply();
    }

    /**
     * Moves by (dx, dy) but keeps the picture centred on a side where it is smaller than the
     * view.
     */
    public void postTranslateCenter(float dx, float dy) {
        mSuppMatrix.postTranslate(dx, dy);
        apply();
        RectF r = getTransformRect();
        // Null only without a picture; the move itself has already been applied.
        if (r == null) {
            return;
        }
        float cx = 0;
        float cy = 0;
        if (r.width() < getWidth()) {
            // Puts the left edge at the centred spot. With view 400, picture 300 and left 10, cx =
            // 50 - 10 = 40.
            cx = (getWidth() - r.width()) / 2f - r.left;
        }
        if (r.height() < getHeight()) {
            cy = (getHeight() - r.height()) / 2f - r.top;
        }
        // Applies a second time only when a correction is needed.
        if (cx != 0 || cy != 0) {
            mSuppMatrix.postTranslate(cx, cy);
            apply();
        }
    }

    /**
     * Turns the picture by degrees about the middle of the view.
     */
    public void rotateBy(int degrees) {
        // Turns about the middle of the view, not of the picture, so a moved picture also shifts.
        mSuppMatrix.postRotate(degrees, getWidth() / 2f, getHeight() / 2f);
        apply();
    }

    /**
     * A null number of degrees is taken as 0, so nothing turns.
     */
    public void rotateBy(Integer degrees) {
        rotateBy(degrees == null ? 0 : degrees.intValue());
    }

    /**
     * Where the picture lies in the view now; null without a picture.
     */
    public RectF getTransformRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps through the matrix last applied, so this is where the picture was last drawn.
        mDisplayMatrix.mapRect(r);
        return r;
    }
}
