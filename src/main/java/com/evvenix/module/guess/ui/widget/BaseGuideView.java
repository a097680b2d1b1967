/*
 * A full-view overlay that dims everything under it and draws highlight bitmaps on top. First it
 * paints a translucent black fill, then whatever a subclass draws in onDrawOther, then each
 * FocusData bitmap scaled and centred on its bound. After that come the extra bitmaps centred on
 * their paired points. It takes every touch, and a finger lift hides it when touch-outside is on.
 * show and dismiss use the optional enter and exit animations.
 */
package com.evvenix.module.guess.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public class BaseGuideView extends View {

    private Paint mPaint;
    private List<FocusData> mLists;
    /**
     * When true, a translucent red rectangle is drawn over each drawn bitmap's area.
     */
    private boolean isDebug = false;
    private boolean isTouchOutside = true;
    /**
     * mBitmaps and mPoints are paired by index. addBitmap appends to both, so entry i of one
     * belongs with entry i of the other.
     */
    private List<Bitmap> mBitmaps; // 其他资源
    private List<PointF> mPoints; // 其他资源
    private Animation mEnterAnimation;
    private Animation mExitAnimation;
    /**
     * Used as the alpha channel of the black dim fill, on the 0–255 scale, so 100 gives a partly
     * see-through background.
     */
    private int mAlpha = 100;

    public BaseGuideView(Context context) {
        super(context);

        // -1 stands for no default style. init uses neither the attributes nor the style.
        init(context, null, -1);
    }

    public BaseGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, -1);
    }

    public BaseGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mBitmaps = new ArrayList<Bitmap>();
        mPoints = new ArrayList<PointF>();
    }

    /**
     * Returning true for every event means the overlay consumes all touches, so the views beneath
     * never receive them while it is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            onDownClick(event);
        }

        return true;
    }

    private void onDownClick(MotionEvent event) {
        if (isTouchOutside) {
            dismiss();
        }
    }

    public void setTouchOutside(boolean isTouchOutside) {
        this.isTouchOutside = isTouchOutside;
    }

    /**
     * With no enter animation the view is made VISIBLE. With one, only the animation is started
     * and visibility is left as it was.
     */
    public void show() {
        if (mEnterAnimation == null) {
            setVisibility(VISIBLE);
        } else {
            startAnimation(mEnterAnimation);
        }
    }

    /**
     * With an exit animation set, the animation is started and the view is hidden, so it is gone
     * once the animation ends.
     */
    public void dismiss() {
        if (mExitAnimation == null) {
            setVisibility(GONE);
        } else {
            startAnimation(mExitAnimation);
            setVisibility(GONE);
        }
    }

    public void setAnimation(Animation enterAnim, Animation exitAnim) {
        mEnterAnimation = enterAnim;
        mExitAnimation = exitAnim;
    }

    /**
     * @return 是否开启debug开关
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * @param isDebug 开启/关闭debug绘制信息开关
     */
    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * 设置内容列表
     *
     * @param lists 焦点数据
     */
    public void addData(List<FocusData> lists) {
        // The list is kept by reference, not copied. While it is null, onDraw draws nothing at
        // all, not even the dim background. Call refresh to redraw after changing it.
        mLists = lists;
    }

    /**
     * 刷新视图
     */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    /**
     * 背景透明度
     *
     * @param value
     */
    public void setBackgroundAlpha(int value) {
        // Only stores the value. The new alpha shows on the next draw, for example after refresh.
        mAlpha = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLists == null) {
            return;
        }

        canvas.save();
        // Dims the whole canvas before anything else, so every bitmap drawn afterwards sits above
        // the dimmed background.
        canvas.drawARGB(mAlpha, 0, 0, 0);
        // Subclass drawing happens after the dim and before the focus bitmaps, so the focus
        // bitmaps cover it where they overlap.
        onDrawOther(canvas);

        // Each item must have a bitmap, since its width and height are read for every item.
        for (FocusData item : mLists) {
            // The scaled size is centred on the bound. With centre x 200, width 100 and ratio 0.5,
            // left is 175. The bitmap is drawn scaled by the ratio into that centred area.
            float left = item.getBound().centerX() - (item.getBitmap().getWidth() * item.scaleRatio / 2);
            float top = item.getBound().centerY() - (item.getBitmap().getHeight() * item.scaleRatio / 2);

            RectF dst = new RectF(left, top,
                    left + item.getBitmap().getWidth() * item.scaleRatio,
                    top + item.getBitmap().getHeight() * item.scaleRatio);
            // A null source rectangle draws the whole bitmap, stretched into dst.
            canvas.drawBitmap(item.getBitmap(), null, dst, mPaint);
            if (isDebug) {
                drawDebug(canvas, item.getBound().left, item.getBound().top, item.getBound().right, item.getBound().bottom);
            }
        }
        // The extra bitmaps are drawn only when both lists have the same size. addBitmap keeps
        // them matched.
        if (mBitmaps != null && mPoints != null && mBitmaps.size() == mPoints.size()) {
            int size = mBitmaps.size();
            for (int i = 0; i < size; i++) {
                Bitmap b = mBitmaps.get(i);
                PointF p = mPoints.get(i);
                // Width and height are halved with integer division. A 51-pixel-wide bitmap at x
                // 100 starts at left 75.
                float left = p.x - b.getWidth() / 2;
                float top = p.y - b.getHeight() / 2;
                canvas.drawBitmap(b, left, top, mPaint);
                if (isDebug) {
                    drawDebug(canvas, left, top, left + b.getWidth(), top + b.getHeight());
                }
            }
            canvas.restore();
        }
    }

    /**
     * 提供给外部绘制
     *
     * @param canvas 画布
     */
    protected void onDrawOther(Canvas canvas) {

    }

    /**
     * 绘制debug信息
     */
    protected void drawDebug(Canvas canvas, float l, float t, float r, float b) {
        // A new paint is made on every call. Its alpha of 80 makes the red fill translucent, so
        // the bitmap below stays visible.
        Paint rectDebugPaint = new Paint();
        rectDebugPaint.setColor(Color.RED);
        rectDebugPaint.setAlpha(80);
        canvas.drawRect(l, t, r, b, rectDebugPaint);
    }

    public List<FocusData> getLists() {
        return mLists;
    }

    /**
     * Keeps the two lists aligned by appending to both in the same call. This is the only method
     * here that adds to them.
     */
    public void addBitmap(Bitmap bitmap, PointF point) {
        mBitmaps.add(bitmap);
        mPoints.add(point);
    }

    /**
     * One highlight: the rectangle its bitmap is centred on, the bitmap itself, and a scale factor
     * applied to the bitmap's own pixel size.
     */
    public static class FocusData {

        private RectF bound = new RectF(); //边框
        private Bitmap bitmap = null; //遮盖上去的图
        /**
         * A factor on the bitmap's pixel size, not on the bound. At 2 a 40-pixel bitmap is drawn
         * 80 pixels wide, whatever the bound's width.
         */
        private float scaleRatio = 1f; //缩放的倍率

        public FocusData() {

        }

        /**
         * The rectangle is stored by reference, so later changes to it move the highlight on the
         * next draw.
         */
        public FocusData(RectF rectF, Bitmap bitmap, float ratio) {
            bound = rectF;
            this.bitmap = bitmap;
            scaleRatio = ratio;
        }


        public RectF getBound() {
            return bound;
        }

        public void setBound(RectF bound) {
            this.bound = bound;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap mBitmap) {
            this.bitmap = mBitmap;
        }

        public float getScaleRatio() {
            return scaleRatio;
        }

        public void setScaleRatio(float scaleRatio) {
            this.scaleRatio = scaleRatio;
        }
    }


}
