/*
 * Base for a Drawable whose animation comes from a list of ValueAnimators that the subclass
 * supplies, created lazily. draw delegates to drawContent with one filled, anti-aliased paint, and
 * bounds changes are copied into the bounds field. start creates the animators once, returns if
 * the first one is already started, then starts them all and attaches each registered update
 * listener. stop ends the started animators after stripping their update listeners. The listeners
 * are kept in a map keyed by animator so they survive that stripping and can be attached again.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseAnimatedDrawable extends Drawable implements Animatable {

    /**
     * ARGB fill colour for the paint; the leading ff byte makes it fully opaque.
     */
    private static int fillColor = 0xffffb62f;

    private static final Rect emptyRect = new Rect();

    private ArrayList animators;

    private HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();

    private boolean animatorsCreated;

    private int alpha = 255;

    /**
     * Starts as a shared empty Rect, so getBoundsWidth returns 0 until onBoundsChange supplies
     * real bounds.
     */
    protected Rect bounds = emptyRect;

    private Paint paint = new Paint();

    public BaseAnimatedDrawable() {
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public abstract ArrayList createAnimators();

    public void updateBounds(int left, int top, int right, int bottom) {
        // A new Rect is assigned rather than the current one being mutated, so the shared
        // emptyRect is never altered.
        bounds = new Rect(left, top, right, bottom);
    }

    public abstract void drawContent(Canvas canvas, Paint paint);

    public void applyBounds(Rect rect) {
        updateBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Kept here, not on the animator: startAnimators adds it on every start, since stop removes it.
     */
    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        updateListeners.put(animator, updateListener);
    }

    protected void startAnimators() {
        for (int i = 0; i < this.animators.size(); i++) {

            ValueAnimator animator = (ValueAnimator) this.animators.get(i);
            ValueAnimator.AnimatorUpdateListener updateListener = updateListeners.get(animator);
            if (updateListener != null) {
                // A restart after a natural end finds it still there, so it is never added twice.
                animator.removeUpdateListener(updateListener);
                animator.addUpdateListener(updateListener);
            }

            animator.start();
        }
    }

    public void refresh() {
        invalidateSelf();
    }

    public int getBoundsWidth() {
        return this.bounds.width();
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, paint);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public boolean isRunning() {
        // Only the first animator's state is returned; an empty list gives false.
        for (Object object : animators) {
            ValueAnimator animator = (ValueAnimator) object;
            return animator.isRunning();
        }
        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        applyBounds(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Update listeners are removed before end, because end jumps to the final value and would
     * otherwise trigger one more frame update. startAnimators adds them back.
     */
    private void cancelAnimators() {
        if (animators != null) {
            for (Object object : animators) {
                ValueAnimator animator = (ValueAnimator) object;
                if (animator != null && animator.isStarted()) {
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    /**
     * A flag, not a null check, guards creation, so createAnimators runs only once even if it
     * returns null; start then returns early on every call.
     */
    private void ensureAnimators() {
        if (!animatorsCreated) {
            animators = createAnimators();
            animatorsCreated = true;
        }
    }

    private boolean isFirstAnimatorStarted() {
        for (Object object : animators) {
            ValueAnimator animator = (ValueAnimator) object;
            return animator.isStarted();
        }

        return false;
    }

    @Override
    public void start() {
        ensureAnimators();
        if (animators == null) {
            return;
        }

        // Returning here keeps a repeated start call from restarting animators that are already
        // mid-cycle.
        if (isFirstAnimatorStarted()) {
            return;
        }

        startAnimators();

        // Requests a draw so the first frame appears without waiting for an update.
        invalidateSelf();
    }

    @Override
    public void stop() {
        cancelAnimators();
    }
}
