/*
 * Overlays clickable point views along the curve drawn by a RewardView child that fills the
 * layout. setDatum feeds the curve's points, and addPoints with addToView, or addPointsView, add
 * the point children. On each layout, every child after the RewardView, except the arrow, is
 * centred on a key point that the RewardView computes for getPointCount() points. An optional
 * arrow is then placed midway between two key points and tilted to the curve's slope. The
 * RewardView must stay child 0, which is why clearPointsView adds it back.
 */
package com.evvenix.module.guess.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvenix.module.guess.R;

import java.util.ArrayList;
import java.util.List;

public class RewardLayout extends RelativeLayout {
    private RewardView mView;
    private List<PointEntity> mPointEntities = new ArrayList<>();
    /**
     * Size of the last list passed to addPointsView; each call replaces it rather than adding to
     * it.
     */
    private int mKeyPointCount = 0;
    /**
     * -1 means no arrow; otherwise the arrow sits between key points mArrowIndex and mArrowIndex +
     * 1.
     */
    private int mArrowIndex = -1;
    private ImageView mArrowView;

    public RewardLayout(final Context context) {
        super(context);
        init(context, null, 0);
    }

    public RewardLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RewardLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * RewardLayout由一个RewardView，一个按钮view和多个pointView组成
     */
    private void init(final Context context, final AttributeSet attrs, final int defStyle) {
        mView = new RewardView(context, attrs, defStyle);
        mView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mView);
    }

    /**
     * 更改背景绘制view的布点位置
     * RewardView的布点坐标（x,y）是相对于该view而言的。即：左上角坐标是（0，0）
     */
    public void setDatum(List<PointF> pointFs) {
        mView.clearPoints();
        mView.addPoints(pointFs);
    }

    /**
     * Only stores the entities; their buttons appear after addToView. Returns this so calls can be
     * chained.
     */
    public RewardLayout addPoints(List<PointEntity> pointFs) {
        mPointEntities.addAll(pointFs);
        return this;
    }

    public void addPointsView(List<View> pointFs) {
        mKeyPointCount = pointFs.size();
        for (View v : pointFs) {
            addView(v);
        }
        requestLayout();
    }

    public void clearPointsView() {
        removeAllViews();
        addView(mView);
    }

    public void addToView() {
        // Each call builds a new ImageButton for every stored entity, so calling it twice adds
        // duplicate buttons.
        for (int i = 0; i < mPointEntities.size(); i++) {
            ImageButton imageButton = new ImageButton(getContext());
            PointEntity point = mPointEntities.get(i);
            imageButton.setImageDrawable(point.getDrawable());
            imageButton.setOnClickListener(point.getListener());
            addView(imageButton);
            imageButton.bringToFront();
        }
    }

    /**
     * Sum of the stored entities and the last addPointsView list, e.g. 3 entities and 2 views ask
     * the RewardView for 5 key points.
     */
    public int getPointCount() {
        return mPointEntities.size() + mKeyPointCount;
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
                            final int b) {
        super.onLayout(changed, l, t, r, b);
        ArrayList<PointF> keyPoints = mView.getKeyPoints(getPointCount());
        // Starting at 1 skips the RewardView. Every other child except the arrow takes the next
        // key point, so child order must match key point order.
        int k = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View btn = getChildAt(i);
            if (btn instanceof RewardView || btn == mArrowView) {
                continue;
            }
            // keyPoints must hold at least one entry for each such child.
            PointF point = keyPoints.get(k++);
            // Key point x is measured inside the RewardView's left padding, so that padding is
            // added back; super.onLayout has already sized each child, so its width and height
            // centre it on the point.
            int centerX = (int) (mView.getPaddingLeft() + point.x);
            btn.layout(centerX - btn.getWidth() / 2, (int) point.y - btn.getHeight() / 2, centerX + btn
                    .getWidth() / 2, (int) point.y + btn.getHeight() / 2);
        }
        // Needs an arrow index and a key point after it, e.g. index 2 with 5 key points puts the
        // arrow between key points 2 and 3.
        if (keyPoints.size() > mArrowIndex + 1 && mArrowIndex != -1) {
            addArrow(keyPoints.get(mArrowIndex), keyPoints.get(mArrowIndex + 1));
        }
    }

    public void setArrowIndex(int index) {
        mArrowIndex = index;
    }

    public void addArrow(PointF from, PointF to) {
        if (mArrowView == null) {
            mArrowView = new ImageView(getContext());
            mArrowView.setImageResource(R.drawable.ic_guess_arrow);
        }
        // The arrow is created once and added only while it has no parent, so repeated layouts
        // reuse one child; after clearPointsView it is added again on the next arrow layout.
        if (mArrowView.getParent() == null) {
            addView(mArrowView);
        }
        float left = from.x + (to.x - from.x) / 2;
        // The arrow's left edge is the midpoint x of the two key points; the curve's y at that x,
        // minus half the arrow's height, centres it vertically on the curve.
        float y = (float) mView.getQuadY(left) - mArrowView.getMeasuredHeight() / 2;
        float right = left + mArrowView.getMeasuredWidth();
        float bottom = y + mArrowView.getMeasuredHeight();
        mArrowView.layout((int) left, (int) y, (int) right, (int) bottom);
        // getAngel returns the tangent angle in degrees; the image is rotated by that angle plus a
        // fixed 90 degrees.
        mArrowView.setRotation(90 + (float) mView.getAngel(left));
    }

    /**
     * Image and optional click handler for one button built by addToView; the one-argument
     * constructor leaves the listener null.
     */
    public static class PointEntity {
        private Drawable drawable;
        private OnClickListener listener;

        public PointEntity(Drawable drawable) {
            this.drawable = drawable;
        }

        public PointEntity(Drawable drawable, OnClickListener listener) {
            this.drawable = drawable;
            this.listener = listener;
        }

        public Drawable getDrawable() {
            return drawable;
        }

        public OnClickListener getListener() {
            return listener;
        }

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }
    }

}
