/*
 * Builds and shows a full-screen popup overlay that highlights chosen views of an activity.
 * GuideWindowBuilder puts a GuideView into the window and gives it a list of FocusView items. Each
 * FocusView holds the screen bounds of a view, a bitmap drawn scaled over those bounds, and an
 * optional second bitmap placed beside them by RelativeLayout-style rules. show anchors the popup
 * to the activity's decor view at the top-left corner, and the overlay can close on a touch
 * release or on the menu key.
 */
package com.evvenix.corelib.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 应用引导页
 *
 */
public class CustomGuideWindow extends PopupWindow {

    public CustomGuideWindow(Context context) {
        super(context);
    }

    public void show(Activity activity) {
        if (activity != null) {
            // Anchoring to the decor view at 0,0 makes the popup cover the window. Together with
            // the MATCH_PARENT size, this lets FocusView bounds taken from getGlobalVisibleRect
            // line up with what is drawn.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Draws the FocusView list on top of the popup background; it has no drawing of its own beyond
     * that.
     */
    static private class GuideView extends View {

        private Paint mPaint;
        private List<FocusView> mLists;

        public GuideView(Context context) {
            super(context);
            init(context, null, -1);
        }

        public GuideView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context, attrs, -1);
        }

        public GuideView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context, attrs, defStyle);
        }

        /**
         * The attributes and style are not read; only an anti-aliased paint is set up.
         */
        private void init(Context context, AttributeSet attrs, int defStyle) {
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
        }

        public void setFocusViewList(List<FocusView> lists) {
            mLists = lists;
        }

        /**
         * Both calls are needed after changing the list: requestLayout re-measures the view, and
         * invalidate redraws it.
         */
        public void refresh() {
            requestLayout();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Without a list, nothing is drawn over the background.
            if (mLists == null) return;

            canvas.save();
            canvas.drawColor(Color.TRANSPARENT);// 清除背景

            for (FocusView focusView : mLists) {
                Bitmap newBitmap = focusView.getBitmap();
                if (newBitmap != null) {
                    Matrix matrix = new Matrix();
                    // The bitmap is scaled from its own pixel size, but the offset centres a box
                    // of the bound's size times the ratio on the bound's centre. For example, a
                    // 100x50 bound centred at (200,300) with ratio 1.2 gives a translation of
                    // (140,270). The image therefore covers the bound exactly when its size
                    // matches the bound's size.
                    matrix.postScale(focusView.getScaleRatio(), focusView.getScaleRatio());
                    matrix.postTranslate(focusView.getBound().centerX()
                            - focusView.getBound().width() * focusView.getScaleRatio() / 2.0f
                            , focusView.getBound().centerY()
                            - focusView.getBound().height() * focusView.getScaleRatio() / 2.0f);
                    canvas.drawBitmap(newBitmap, matrix, mPaint);
                }

                Bitmap relativeBitmap = focusView.getRelativeBitmap();
                if (relativeBitmap != null) {
                    // The matrix is the translation computed by setRelativeBitmap, so the image is
                    // drawn unscaled at that offset.
                    canvas.drawBitmap(relativeBitmap, focusView.getRelativeBitmapMatrix(), mPaint);
                }
            }
            canvas.restore();
        }
    }

    /**
     * One highlighted area: the target view's bounds, an image drawn over those bounds, and an
     * optional image placed next to them. scaleRatio starts at 1, and bound starts as an empty
     * rectangle when no view is given.
     */
    static public class FocusView {
        private RectF bound;
        private Bitmap bitmap;
        private Bitmap relativeBitmap;
        private Matrix relativeBitmapMatrix;
        private float scaleRatio;

        private Context mContext;

        // 被关注的view的坐标及大小
        public RectF getBound() {
            return bound;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public float getScaleRatio() {
            return scaleRatio;
        }

        public void setScaleRatio(float scaleRatio) {
            this.scaleRatio = scaleRatio;
        }

        public Bitmap getRelativeBitmap() {
            return relativeBitmap;
        }

        public Matrix getRelativeBitmapMatrix() {
            return relativeBitmapMatrix;
        }

        public FocusView(Context context) {
            bound = new RectF();
            bitmap = null;
            relativeBitmap = null;
            relativeBitmapMatrix = null;
            scaleRatio = 1;

            mContext = context;
        }

        // 设置背景透明区域使用
        public FocusView(Context context, int bitmapId, View view) {
            this(context);

            if (bitmapId > 0) {
                try {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), bitmapId);
                } catch (OutOfMemoryError e) {
                    Runtime.getRuntime().gc();
                    try {
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), bitmapId);
                    } catch (OutOfMemoryError e2) {
                        bitmap = null;
                    }
                }
            }

            if (view != null) {
                Rect r = new Rect();
                // The bounds are captured once, here, from the visible part of the view. If the
                // view is not laid out yet or moves later, the stored bound does not follow it.
                view.getGlobalVisibleRect(r);
                bound = new RectF(r);
            }
        }

        /**
         * relativeBitmapMargin is indexed as left, right, top, bottom: 0 is used for the gap after
         * the bound's left or right edge, 1 for the gap before it, 2 for below, and 3 for above.
         * It needs at least four elements, and layoutParams must be non-null, whenever both the
         * bitmap and the bound exist.
         */
        public void setRelativeBitmap(int bitmapId, RelativeLayout.LayoutParams layoutParams, int[] relativeBitmapMargin) {
            if (bitmapId > 0) {
                try {
                    relativeBitmap = BitmapFactory.decodeResource(mContext.getResources(), bitmapId);
                } catch (OutOfMemoryError e) {
                    Runtime.getRuntime().gc();
                    try {
                        // If the retry also runs out of memory, relativeBitmap keeps its previous
                        // value.
                        relativeBitmap = BitmapFactory.decodeResource(mContext.getResources(), bitmapId);
                    } catch (OutOfMemoryError e2) {
                    }
                }
            }

            float relativeX = 0f;
            float relativeY = 0f;
            // A fresh identity matrix is always set, so if nothing was decoded, onDraw finds a
            // matrix but no bitmap.
            relativeBitmapMatrix = new Matrix();

            if (bound != null && relativeBitmap != null) {
                float relativeBitmapWidth = relativeBitmap.getWidth();
                float relativeBitmapHeight = relativeBitmap.getHeight();

                // A rule counts as set when its entry is non-zero. Horizontal rules are checked in
                // the order LEFT_OF, RIGHT_OF, ALIGN_RIGHT, ALIGN_LEFT, and the first one set
                // wins; with none set, x stays 0.
                int[] rules = layoutParams.getRules();
                if (rules[RelativeLayout.LEFT_OF] != 0) {
                    // Places the image's right edge one margin left of the bound. For example,
                    // left 100, margin 10 and width 80 give x = 10.
                    relativeX = bound.left - relativeBitmapMargin[1] - relativeBitmapWidth;
                } else if (rules[RelativeLayout.RIGHT_OF] != 0) {
                    relativeX = bound.right + relativeBitmapMargin[0];
                } else if (rules[RelativeLayout.ALIGN_RIGHT] != 0) {
                    relativeX = bound.right - relativeBitmapMargin[1] - relativeBitmapWidth;
                } else if (rules[RelativeLayout.ALIGN_LEFT] != 0) {
                    relativeX = bound.left + relativeBitmapMargin[0];
                }

                // ABOVE takes priority over BELOW. With neither set, y stays 0.
                if (rules[RelativeLayout.ABOVE] != 0) {
                    relativeY = bound.top - relativeBitmapMargin[3] - relativeBitmapHeight;
                } else if (rules[RelativeLayout.BELOW] != 0) {
                    relativeY = bound.bottom + relativeBitmapMargin[2];
                }

                relativeBitmapMatrix.setTranslate(relativeX, relativeY);
            }
        }
    }


    /**
     * Collects the options, then create builds a new window from them. isTouchOutside defaults to
     * true, so the overlay closes on a tap unless that is turned off.
     */
    static public class GuideWindowBuilder {

        private Context mContext;
        private int mBackgroundColor;
        private int mAnimationStyle;
        private boolean isTouchOutside = true;
        private List<FocusView> focusViewList;

        public GuideWindowBuilder(Context context) {
            this.mContext = context;
        }

        public GuideWindowBuilder setBackgroundColor(int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        public GuideWindowBuilder setmAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public GuideWindowBuilder setTouchOutside(boolean touchOutside) {
            isTouchOutside = touchOutside;
            return this;
        }

        public GuideWindowBuilder setFocusViewList(List<FocusView> lists) {
            this.focusViewList = lists;
            return this;
        }

        public CustomGuideWindow create() {
            final CustomGuideWindow guideWindow = new CustomGuideWindow(mContext);
            // 放置继承View的自定义类
            final GuideView guideView = new GuideView(mContext);
            guideView.setFocusViewList(focusViewList);
            guideWindow.setContentView(guideView);
            guideWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            guideWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            // 设置透明背景,重要的一步，否则会有空的屏幕区域
            int backgroundColor = Color.parseColor("#00000000");
            // A positive value is treated as a color resource id. Otherwise the background is
            // fully transparent, which still gives the window a drawable as the next comment
            // requires.
            if (mBackgroundColor > 0)
                backgroundColor = mContext.getResources().getColor(mBackgroundColor);
            guideWindow.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            // The window must be focusable so that the menu-key listener below receives key
            // events.
            guideWindow.setFocusable(true);

            if (mAnimationStyle > 0) {
                guideWindow.setAnimationStyle(mAnimationStyle);
            }

            // Focusable in touch mode lets the view hold focus, which the key listener needs in
            // order to fire.
            guideView.setFocusableInTouchMode(isTouchOutside);
            if (isTouchOutside) {
                guideView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Any touch release anywhere on the overlay closes it. Every touch event
                        // is consumed, so views underneath never receive taps while it is showing.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (guideWindow != null && guideWindow.isShowing()) {
                                guideWindow.dismiss();
                            }
                        }
                        return true;
                    }
                });

                // 响应菜单键
                guideView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // The menu key is consumed on both press and release, and the window is
                        // dismissed only on release. Other keys are passed on.
                        if (keyCode == KeyEvent.KEYCODE_MENU && guideWindow.isShowing()) {
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                guideWindow.dismiss();
                            }
                            return true;
                        }
                        return false;
                    }
                });
            }

            return guideWindow;
        }
    }
}
