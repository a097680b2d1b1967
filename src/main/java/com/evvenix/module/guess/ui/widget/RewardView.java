/*
 * Draws a smooth stroked curve through a list of source points scaled to fit the view, and answers
 * geometric queries on that curve. The points form chained quadratic Bézier segments: point 0
 * starts the curve, each odd point is a control point and the next even point an end point.
 * onMeasure converts the source points into view coordinates in mConvertPoint, which onDraw,
 * getQuadY, getAngel and getKeyPoints all read. Queries are therefore valid only after a measure
 * that follows the last point change. Stroke width, colour and inner padding come from styled
 * attributes.
 */
package com.evvenix.module.guess.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.evvenix.module.guess.R;
import com.evvenix.support.component.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardView extends View {
    private final boolean DEBUG = false;
    private Paint mPaint;
    private int mLineColor;
    private float mLineWidth;
    /**
     * Highest means smallest y, since screen y grows downward; setData caches these four extremes
     * for convertPoint and onMeasure.
     */
    private PointF mHighestPoint = new PointF();
    private PointF mLowestPoint = new PointF();
    private float mCanvasPadding;
    private PointF mFirstPoint = new PointF();
    private PointF mLastPoint = new PointF();
    private ArrayList<PointF> mSrcPoint = new ArrayList<>();
    private ArrayList<PointF> mConvertPoint = new ArrayList<>();

    private Path path = new Path();

    public RewardView(Context context) {
        super(context);
        mPaint = new Paint();
        init(context, null, 0);
    }

    public RewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        init(context, attrs, 0);
    }

    public RewardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint = new Paint();
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int def) {
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.RewardView, def, 0);

        // Missing attributes fall back to 10 px and a translucent magenta line.
        mLineWidth = a.getDimension(R.styleable.RewardView_line_width, 10);
        mCanvasPadding = a.getDimension(R.styleable.RewardView_padding, 10);
        mLineColor = a.getColor(R.styleable.RewardView_line_color, Color.argb(100, 255, 0, 255));

        a.recycle();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(mLineColor);

        // In the layout editor a fixed sample curve is loaded so the preview is not empty.
        if (isInEditMode()) {
            demo();
        }

        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
    }

    private void setData() {
        mHighestPoint = highestPoint();
        mLowestPoint = lowestPoint();
        mFirstPoint = firstPoint();
        mLastPoint = lastPoint();
    }

    private void demo() {
        ArrayList<PointF> list = new ArrayList<>();
        list.add(new PointF(25.50f, 305.89f));
        list.add(new PointF(95.89f, 237.51f));
        list.add(new PointF(186.76f, 305.89f));
        list.add(new PointF(277.64f, 374.26f));
        list.add(new PointF(347.50f, 305.89f));
        addPoints(list);
    }

    public void addPoint(PointF point) {
        mSrcPoint.add(point);
        setData();
        // The points are converted in onMeasure, so a new measure and a redraw are needed.
        requestLayout();
        invalidate();
    }

    public void addPoints(List<PointF> point) {
        mSrcPoint.addAll(point);
        setData();
        requestLayout();
        invalidate();
    }

    public void clearPoints() {
        mSrcPoint.clear();
        requestLayout();
        invalidate();
    }

    /**
     * 获取X（横）坐标第一个向量的坐标
     *
     * @return 获取第一个向量的坐标
     */
    public PointF firstPoint() {
        return mSrcPoint == null || mSrcPoint.isEmpty() ? null : mSrcPoint.get(0);
    }

    /**
     * 获取X（横）坐标最后一个向量的坐标
     *
     * @return 获取最后一个向量的坐标
     */
    public PointF lastPoint() {
        return mSrcPoint == null || mSrcPoint.isEmpty() ? null : mSrcPoint.get(mSrcPoint.size() -
                1);
    }

    /**
     * 获取最高向量的坐标
     *
     * @return 获取最高向量的坐标
     */
    public PointF highestPoint() {
        // Starts from a sentinel at MAX_VALUE so the first point replaces it; ties keep the
        // earlier point, and an empty list returns the sentinel.
        PointF point = new PointF(Integer.MAX_VALUE, Integer.MAX_VALUE);
        for (PointF p : mSrcPoint) {
            if (p.y < point.y) {
                point = p;
            }
        }
        return point;
    }

    /**
     * 获取最低向量的坐标
     *
     * @return 获取最低向量的坐标
     */
    public PointF lowestPoint() {
        // Mirror of highestPoint, with a MIN_VALUE sentinel.
        PointF point = new PointF(Integer.MIN_VALUE, Integer.MIN_VALUE);
        for (PointF p : mSrcPoint) {
            if (p.y > point.y) {
                point = p;
            }
        }
        return point;
    }

    public float getCanvasPadding() {
        return mCanvasPadding;
    }

    /**
     * 对原始向量坐标做转换，结合y轴坐标， 使之适应当前的view
     */
    private PointF convertPoint(PointF point) {
        // One scale factor serves both axes, so the curve keeps its shape. E.g. no view padding,
        // mCanvasPadding 10, measured width 330 and x from 25.5 to 347.5 give ww 320 and ration
        // 320 / 322 ≈ 0.994, so the first point maps to x 5 and the last to x 325.
        float w = getPaddingLeft() + getPaddingRight() + mCanvasPadding;
        int ww = (int) (getMeasuredWidth() - w);
        float ration = ww / (mLastPoint.x - mFirstPoint.x);
        // Centres the scaled curve vertically, e.g. height 200 with y from 237.51 to 374.26 gives
        // h = (200 − 136.75 × 0.994) / 2 ≈ 32.
        float h = (getMeasuredHeight() - (mLowestPoint.y - mHighestPoint.y) * ration) * 0.5f;
        return new PointF((point.x - mFirstPoint.x) * ration + w / 2, (point.y - mHighestPoint.y)
                * ration + h);
    }

    public double getAngel(float x) {
        double y = getQuadY(x);
        // The slope is a forward difference over 3 px, and atan keeps the result between −90 and
        // 90 degrees.
        float nextX = x + 3;
        return Math.toDegrees(Math.atan((getQuadY(nextX) - y) / (nextX - x)));
    }

    // 该方法根据x取出y坐标
    public double getQuadY(float x) {
        PointF[] keyPointParams = getKeyPointParams(x);
        return getKeyPointY(keyPointParams, x);
    }

    /**
     * Solves the Bézier x(t) = x as the quadratic a + b·t + c·t² = 0, then evaluates the segment's
     * y at that t.
     */
    private double getYWithXt(double x, PointF p0, PointF p1, PointF p2) {
        double a = p0.x;
        double b = 2 * p1.x - 2 * p0.x;
        double c = p0.x - 2 * p1.x + p2.x;
        a = a - x;
        double t = (-b + Math.sqrt(Math.pow(b, 2) - 4 * c * a)) / (2 * c);
        // The + root is kept when it lies in [0, 1]; otherwise the − root is used. E.g. p0 (0,0),
        // p1 (2,10), p2 (10,0) and x 4 give b 4, c 6, a −4, t ≈ 0.549 and y ≈ 4.95.
        if (t < 0 || t > 1) {
            t = (-b - Math.sqrt(Math.pow(b, 2) - 4 * c * a)) / (2 * c);
        }
        return (1 - t) * (1 - t) * p0.y + 2 * t * (1 - t) * p1.y + t * t * p2.y;
    }

    private float getKeyPointY(PointF[] keyPointParams, float x) {
        // Returns 0 when no segment covers x.
        if (keyPointParams != null && keyPointParams.length == 3) {
            return (float) getYWithXt(x, keyPointParams[0], keyPointParams[1], keyPointParams[2]);
        }
        return 0f;
    }

    /**
     * 获取几个key point的坐标值
     */
    public ArrayList<PointF> getKeyPoints(int keyPointCount) {
        ArrayList<PointF> arr = new ArrayList<>();
        // A single key point is just the first converted point.
        if (keyPointCount == 1) {
            arr.add(mConvertPoint.get(0));
            return arr;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Interior points are evenly spaced by integer division, e.g. inner width 330 and 4 points
        // give block 110 and samples at x 110 and 220.
        int block = w / (keyPointCount - 1);
        for (int i = 1; i < keyPointCount - 1; i++) {
            float x = block * i;
            PointF[] p = getKeyPointParams(x);
            float y = getKeyPointY(p, x);
            arr.add(new PointF(x, y));
        }
        // The ends come from the first and last converted points rather than from sampling; with
        // two or fewer converted points only the interior samples are returned.
        if (mConvertPoint.size() > 2) {
            arr.add(mConvertPoint.get(mConvertPoint.size() - 1));
            arr.add(0, mConvertPoint.get(0));
        }
        arr = fineTuningPoints(arr);
        return arr;
    }

    public ArrayList<PointF> fineTuningPoints(ArrayList<PointF> arr) {
        // Applies only when the list has exactly 8 entries and there are fewer than 11 converted
        // points. It then nudges entries 1 and 2, and the entry at mConvertPoint.size() − 3, by
        // fixed dp offsets; with 9 converted points that entry is 6.
        if (arr.size() == 8 && arr.size() > mConvertPoint.size() - 3) {
            arr.get(1).x += UiUtils.dip2px(getContext(), 10);
            arr.get(1).y += UiUtils.dip2px(getContext(), 7);
            arr.get(2).x += UiUtils.dip2px(getContext(), 6);
            arr.get(2).y -= UiUtils.dip2px(getContext(), 4);
            arr.get(mConvertPoint.size() - 3).x -= UiUtils.dip2px(getContext(), 3);
            arr.get(mConvertPoint.size() - 3).y += UiUtils.dip2px(getContext(), 4);
        }
        return arr;
    }

    /**
     * 获取当前x坐标落在那段区间，并获取这段区间的3个特殊点，用于确定该区间的二次函数，
     */
    private PointF[] getKeyPointParams(float x) {
        PointF[] points = null;
        // Scans end points 2, 4, 6… and picks the first whose x exceeds x, so end-point x must
        // increase. E.g. with five points, x between points 2 and 4 selects points 2, 3 and 4;
        // past the last end point the result is null.
        for (int i = 2; i < mConvertPoint.size(); i += 2) {

            PointF point = mConvertPoint.get(i);
            if (x < point.x) {
                points = new PointF[3];
                points[0] = mConvertPoint.get(i - 2);
                points[1] = mConvertPoint.get(i - 1);
                points[2] = mConvertPoint.get(i);
                break;
            }

        }
        return points;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int paddingL = getPaddingLeft();
        final int paddingT = getPaddingTop();
        final int paddingR = getPaddingRight();
        final int paddingB = getPaddingBottom();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // In AT_MOST mode the horizontal padding is subtracted; EXACTLY and UNSPECIFIED use the
        // spec size as given.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : widthMode ==
                MeasureSpec.AT_MOST ? widthSize - paddingL - paddingR : widthSize;
        // Height is the larger of the available height and the curve's height scaled by the width
        // set in super.onMeasure, each minus the vertical padding.
        int height = (int) Math.max(heightSize - paddingT - paddingB, (mLowestPoint.y - mHighestPoint.y) *
                (getMeasuredWidth() / (mLastPoint.x - mFirstPoint.x)) - paddingT - paddingB);
        setMeasuredDimension(width, height);
        // Conversion must follow setMeasuredDimension because convertPoint reads the new measured
        // size; the list is rebuilt on every measure.
        mConvertPoint.clear();
        for (PointF p : mSrcPoint) {
            mConvertPoint.add(convertPoint(p));
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // With no converted points nothing is drawn; a single point only moves the path, so no
        // line shows.
        if (mConvertPoint.isEmpty()) {
            return;
        }
        path.reset();
        PointF p0 = mConvertPoint.get(0);
        path.moveTo(p0.x, p0.y);
        for (int i = 1; i < mConvertPoint.size(); i += 2) {
            PointF p1 = mConvertPoint.get(i);
            // When the list ends on a control point, that point also serves as the end point, e.g.
            // 4 points draw the quads (1,2) and (3,3).
            PointF p2 = mConvertPoint.get(i + 1 < mConvertPoint.size() ? i + 1 : i);
            path.quadTo(p1.x, p1.y, p2.x, p2.y);
        }
        mPaint.setStrokeWidth(mLineWidth);
        canvas.drawPath(path, mPaint);
    }

    private void drawOval(final Canvas canvas, final PointF p1, final Paint paint) {
        canvas.drawRect(p1.x - 15, p1.y - 15, p1.x + 15, p1.y + 15, paint);
    }
}
