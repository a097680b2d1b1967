/*
 * Shows a horizontally scrolling row of tab items, one per page title of a ViewPager, and draws an
 * indicator for the current page as a line drawable under the tab, a rounded block behind it, or
 * both. setViewPager registers the strip as the pager's page-change listener and builds one
 * inflated item per adapter title through addChildView, and tapping an item sets the pager's
 * current item. While the pager scrolls, onPageScrolled stores the page index and the fractional
 * offsets that onDraw reads to place the indicator, and it scrolls the strip to follow.
 * onPageSelected marks the selected item and recolours the titles, and every page event is passed
 * on to an optional outer listener.
 */
package com.evvenix.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.baseUI.R;

public class ViewPagerTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds one inflated item per title and is the only child added to this scroll view, so child
     * indexes here match pager page indexes.
     */
    private LinearLayout mRootLayout;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private OnTabClickListener mOnTabClickListener;

    /**
     * Page index last reported by onPageScrolled; onDraw anchors the indicator to the child at
     * this index.
     */
    private int mScrollIndex = 0;
    private int mTextGravity = Gravity.CENTER;
    /**
     * When false, onDraw returns before drawing any indicator.
     */
    private boolean mIsTabStrip = true;
    /**
     * Index of the item marked selected after addChildView rebuilds the items;
     * setTabStripTextColor updates it.
     */
    private int mCurPosition = 0;

    private ViewPager mPager;

    private int mTextAppearance = -1;
    private int mTextSize = -1;
    // Colors are unset while null: every int is a color (-1 is white), so -1 cannot mark them.
    private Integer mTextColor = null;
    private int mTextPadding = -1;
    private int mTextPaddingLeft = -1;
    private int mTextPaddingTop = -1;
    private int mTextPaddingRight = -1;
    private int mTextPaddingBottom = -1;
    private int mSlideColor = Color.BLUE;
    private int mLinePaddingLeft;
    private int mLinePaddingRight;

    /**
     * Thickness in pixels of the line indicator, measured up from the root layout's bottom.
     */
    private float mSlideWidth = 0;
    /**
     * Tabs per screen width: with one title or more than this many, each item is fixed at screen
     * width divided by this value.
     */
    private int mStandardTab = 4;
    private Integer mSlideTextColor = null;
    private int mMaxLength = 5;
    /**
     * Display width in pixels, read once in init and used to size fixed-width items.
     */
    private int mScreenWid;

    /**
     * Titles last passed to addChildView, kept so onThemeChange can rebuild the items.
     */
    private CharSequence[] mTitles;
    /**
     * The line and block flags are independent; when both are true, onDraw draws the line drawable
     * and then the block.
     */
    private boolean isTabLine = true;

    private boolean isSlidBlock = false;

    public static final int BLOCK = 1;
    public static final int LINE = 2;

    /**
     * Reused on every draw so that onDraw allocates no rect or paint.
     */
    private RectF mOutRect = new RectF();
    private Paint mPaint = new Paint();
    private Rect mContentRect = new Rect();
    private Drawable mLineBmp;
    /**
     * Horizontal margin added on each side of the block, also used as the block's corner radius in
     * x; the vertical constant is the radius in y.
     */
    private final int INDICATOR_HORIZONTAL_SPACE = 10;
    private final int INDICATOR_VERTICAL_SPACE = 10;

    private Context mContext;

    // 动态间隔位移
    private int mDynPositionLeft = 0;
    // 末尾Block移动的距离
    private float mOffsetDistance = 0;

    public interface OnTabClickListener {
        void onTabClick(View v, int position);
    }

    public boolean isTabLine() {
        return isTabLine;
    }

    /**
     * 是否使用Line
     *
     * @param tabLine
     */
    public void setTabLine(boolean tabLine) {
        isTabLine = tabLine;
    }

    public boolean isSlidBlock() {
        return isSlidBlock;
    }

    /**
     * 是否使用Block
     *
     * @param slidBlock
     */
    public void setSlidBlock(boolean slidBlock) {
        isSlidBlock = slidBlock;
    }

    /**
     * Returns LINE whenever the line flag is set, even if the block flag is also on.
     */
    public int getIndicatorType() {
        return isTabLine ? LINE : BLOCK;
    }

    /**
     * Only direct children of the root layout that are TextViews change, and the gravity is not
     * stored, so items rebuilt later by addChildView do not get it.
     */
    public void setTextGravity(int gravity) {
        for (int i = 0; i < mRootLayout.getChildCount(); i++) {
            View childAt = mRootLayout.getChildAt(i);
            if (childAt instanceof TextView) {
                ((TextView) childAt).setGravity(gravity);
            }
        }
    }

    /**
     * Clears the line's side insets and lets the strip wrap its content; getLayoutParams must
     * already return params or this throws.
     */
    public void setOne() {
        mLinePaddingLeft = 0;
        mLinePaddingRight = 0;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
    }

    public ViewPagerTabStrip(Context context) {
        super(context);
        mContext = context;
        init(context, null, 0);
    }

    public ViewPagerTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context, attrs, 0);
    }

    public ViewPagerTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context, attrs, defStyle);
    }

    /**
     * Screen width is read before any items are built because addChildView sizes fixed-width items
     * from it.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

        mScreenWid = dm.widthPixels;

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTabStrip, defStyle, 0);

        // Fill viewport stretches the root layout to the strip's width, so weighted items split
        // the whole width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);

        mRootLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mRootLayout.setGravity(Gravity.CENTER);
        mRootLayout.setLayoutParams(lp);
        mRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip's own horizontal padding is copied onto the root layout.
        mRootLayout.setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        addView(mRootLayout);

        mSlideWidth = a.getDimensionPixelOffset(R.styleable.ViewPagerTabStrip_slideWidth, 4);
        mTextAppearance = a.getResourceId(R.styleable.ViewPagerTabStrip_textAppearance, -1);
        mTextSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabStrip_android_textSize, -1);
        // getColor with a default means both colour fields hold a colour after init, black and
        // blue when the attributes are absent.
        mTextColor = a.getColor(R.styleable.ViewPagerTabStrip_android_textColor, Color.BLACK);
        mTextPadding = a.getDimensionPixelSize(R.styleable.ViewPagerTabStrip_textPadding, 0);
        mTextPaddingLeft = a.getDimensionPixelSize(R.styleable.ViewPagerTabStrip_textPaddingLeft, -1);
        mTextPaddingTop = a.getDimensionPixelSize(R.styleable.ViewPagerTabStrip_textPaddingTop, -1);
        mTextPaddingRight = a.getDimensionPixelSize(R.styleable.ViewPagerTabStrip_textPaddingRight, -1);
        mTextPaddingBottom = a.getDimensionPixelSize(R.styleable.ViewPagerTabStrip_textPaddingBottom, -1);
        mSlideColor = a.getColor(R.styleable.ViewPagerTabStrip_slideColor, Color.BLUE);
        mSlideTextColor = a.getColor(R.styleable.ViewPagerTabStrip_slideTextColor, Color.BLUE);
        // A type value of LINE selects the line and any other value selects the block, so the two
        // flags start out as opposites.
        isTabLine = (a.getInt(R.styleable.ViewPagerTabStrip_type, LINE) == LINE); // 默认Line
        isSlidBlock = !isTabLine;
        mLinePaddingLeft = a.getDimensionPixelSize(R.styleable.ViewPagerTabStrip_linePaddingLeft, 0);
        mLinePaddingRight = a.getDimensionPixelSize(R.styleable.ViewPagerTabStrip_linePaddingRight, 0);
        mLineBmp = a.getDrawable(R.styleable.ViewPagerTabStrip_lineDrawable);
        mMaxLength = a.getInteger(R.styleable.ViewPagerTabStrip_maxLength, 5);

        // In the layout editor there is no pager, so three sample titles are shown.
        if (isInEditMode()) {
            addDemoData();
        }
    }

    private void addDemoData() {
        CharSequence[] list = new CharSequence[3];
        for (int i = 0; i < list.length; i++) {
            list[i] = "Text" + (i + 1);
        }

        addChildView(list);
    }

    /**
     * Reads one title per adapter page and rebuilds the items from them; without an adapter no
     * items are built.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        mPager.addOnPageChangeListener(this);
        if (mPager == null || mPager.getAdapter() == null) {
            return;
        }

        PagerAdapter adapter = mPager.getAdapter();
        final int pagerSize = adapter.getCount();
        CharSequence[] list = new CharSequence[pagerSize];

        for (int i = 0; i < pagerSize; i++) {
            list[i] = adapter.getPageTitle(i);
        }

        addChildView(list);
    }

    /**
     * Positions at or past the item count are ignored; each item layout must contain a red_dot
     * TextView.
     */
    public void setRedDotVisibility(int position, int visibility) {
        if (position < mRootLayout.getChildCount()) {
            View childAt = mRootLayout.getChildAt(position);
            TextView tv = (TextView) childAt.findViewById(R.id.red_dot);
            tv.setVisibility(visibility);
        }
    }

    /**
     * A resId of zero or below keeps the current background, and null or empty text keeps the
     * current text.
     */
    public void setRedDotResource(int position, String text, int resId) {
        if (position < mRootLayout.getChildCount()) {
            View childAt = mRootLayout.getChildAt(position);
            TextView tv = (TextView) childAt.findViewById(R.id.red_dot);
            if (resId > 0) {
                tv.setBackgroundResource(resId);
            }
            if (!TextUtils.isEmpty(text)) {
                tv.setText(text);
            }
        }
    }

    public void setSlideTextColor(int color) {
        mSlideTextColor = color;
    }

    public void setOnTabClickListener(OnTabClickListener clickListener) {
        mOnTabClickListener = clickListener;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    /**
     * A null list leaves the existing items untouched; otherwise every item is replaced.
     */
    private void addChildView(CharSequence[] list) {
        if (list == null) {
            return;
        }
        mTitles = list;
        mRootLayout.removeAllViews();
        for (int i = 0; i < list.length; i++) {
            View item = inflate(getContext(), R.layout.item_view_page_tab_strip, null);
            final TextView title = (TextView) item.findViewById(R.id.title);
            // Each item's tag stores its index, which the click handler reads back as the page to
            // show.
            item.setTag(i);
            title.setText(list[i]);
            setTextViewAppearance(title, i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Needs setViewPager to have been called, because the tap is forwarded to the
                    // pager.
                    Integer tag = (Integer) v.getTag();
                    // 设置viewpager的选中项
                    mPager.setCurrentItem(tag);
                    // 回调页面点击事件
                    if (mOnTabClickListener != null) {
                        mOnTabClickListener.onTabClick(title, tag);
                    }
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // 只有一个或超过标准数量时使用固定宽度,否则按权重平分.
            if (list.length == 1 || list.length > mStandardTab) {
                if (mScreenWid > 0) {
                    params.width = mScreenWid / mStandardTab;
                }
            } else {
                params.weight = 1;
            }
            mRootLayout.addView(item, params);
        }

        // Restores the selected state at mCurPosition after a rebuild, as long as that index still
        // exists.
        if (mRootLayout.getChildCount() > mCurPosition) {
            View childAt = mRootLayout.getChildAt(mCurPosition);
            childAt.setSelected(true);
        }

        invalidate();
    }

    /**
     * Doubles the left padding, so 12 px becomes 24 px; setLastPadding does the same for the right
     * side.
     */
    protected void setFirstPadding(TextView tv) {
        tv.setPadding(2 * tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
    }

    protected void setLastPadding(TextView tv) {
        tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), 2 * tv.getPaddingRight(), tv.getPaddingBottom());
    }

    /**
     * postInvalidate queues the redraw, so this can be called off the UI thread.
     */
    public void enableTabStrip(boolean flag) {
        mIsTabStrip = flag;
        postInvalidate();
    }

    /**
     * The order matters: size and colour come first, then the text appearance, which can override
     * them; uniform padding comes next, and each set side then replaces one edge. For example,
     * textPadding 8 with textPaddingLeft 16 gives 16, 8, 8, 8. textPadding defaults to 0, so
     * uniform padding is applied unless the attribute is -1.
     */
    private void setTextViewAppearance(TextView tv, int position) {
        // 设置具体的TextView样式
        if (isUse(mTextSize)) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        if (mTextColor != null) {
            tv.setTextColor(mTextColor);
        }
        if (isUse(mTextAppearance)) {
            tv.setTextAppearance(getContext(), mTextAppearance);
        }
        if (isUse(mTextPadding)) {
            tv.setPadding(mTextPadding, mTextPadding, mTextPadding, mTextPadding);
        }
        if (isUse(mTextPaddingLeft)) {
            tv.setPadding(mTextPaddingLeft, tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
        }
        if (isUse(mTextPaddingTop)) {
            tv.setPadding(tv.getPaddingLeft(), mTextPaddingTop, tv.getPaddingRight(), tv.getPaddingBottom());
        }
        if (isUse(mTextPaddingRight)) {
            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), mTextPaddingRight, tv.getPaddingBottom());
        }
        if (isUse(mTextPaddingBottom)) {
            tv.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), mTextPaddingBottom);
        }

        if (isUse(mMaxLength)) {
            tv.setMaxEms(mMaxLength);
        }
        // Item 0 gets the slide colour because it is the page shown at first.
        if (position == 0 && mSlideTextColor != null) {
            tv.setTextColor(mSlideTextColor);
        }
        tv.setFocusable(true);
        tv.setSingleLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // draw slide

        if (mRootLayout == null) {
            return;
        }

        // Nothing is drawn until items exist for the current scroll index.
        View childAt = mRootLayout.getChildAt(mScrollIndex);
        if (childAt == null) {
            return;
        }

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        final int childLeft = childAt.getLeft();
        final int childRight = childAt.getRight();
        final int childPadingLeft = childAt.getPaddingLeft();
        final int childPadingRight = childAt.getPaddingRight();
        final int childPadingBottom = childAt.getPaddingBottom();
        final int childPadingTop = childAt.getPaddingTop();
        final int width = getResources().getDisplayMetrics().widthPixels;
        final int height = mRootLayout.getHeight();

        // The visible window in content coordinates: the screen width, not the view width, less
        // paddings, shifted by scrollX. Both indicator edges are clamped to it.
        mContentRect.set(paddingLeft + getScrollX(), paddingTop, width - paddingRight + getScrollX(), height + paddingTop);

        if (!mIsTabStrip) {
            return;
        }

        // Edges start at the current child's content area, shifted by mDynPositionLeft, and the
        // right edge also adds mOffsetDistance so the width grows toward the next tab's. Example:
        // a child at 0..270 with no padding and an offset of 0.5 gives a left edge of 135 and a
        // right edge of 405 when the next tab is the same width, before clamping.
        mOutRect.left = getLimitLeft(childLeft + childPadingLeft + paddingLeft + mDynPositionLeft);
        mOutRect.right = getLimitRight(childRight - childPadingRight + paddingLeft + mDynPositionLeft + mOffsetDistance);

        // The line sits at the root layout's bottom with height mSlideWidth; the child's side
        // padding is given back and the line's own insets are applied. It is painted only when a
        // drawable is set.
        if (isTabLine) {
            mOutRect.top = mRootLayout.getBottom() - mSlideWidth + paddingTop;
            mOutRect.bottom = mRootLayout.getBottom();
            mOutRect.left -= (childPadingLeft - mLinePaddingLeft);
            mOutRect.right += (childPadingRight - mLinePaddingRight);
            mPaint.setColor(mSlideColor);

            if (mLineBmp != null) {
                mLineBmp.setBounds(new Rect((int) mOutRect.left, (int) mOutRect.top, (int) mOutRect.right, (int) mOutRect.bottom));
                mLineBmp.draw(canvas);
            }
        }
        // The block widens the line's edges by 10 px on each side and clamps them again, then
        // spans the content height minus the child's top and bottom padding.
        if (isSlidBlock) {
            mPaint.setColor(mSlideColor);
            mOutRect.left = getLimitLeft(mOutRect.left - INDICATOR_HORIZONTAL_SPACE);
            mOutRect.right = getLimitRight(mOutRect.right + INDICATOR_HORIZONTAL_SPACE);
            mOutRect.top = mContentRect.top + childPadingTop;
            mOutRect.bottom = mContentRect.bottom - childPadingBottom;
            canvas.drawRoundRect(mOutRect, INDICATOR_HORIZONTAL_SPACE, INDICATOR_VERTICAL_SPACE, mPaint);
        }
    }

    /**
     * The clamps cast to int, so fractional edges are truncated.
     */
    private int getLimitLeft(float minLeft) {
        return (int) Math.max(mContentRect.left, minLeft);
    }

    private int getLimitRight(float maxRight) {
        return (int) Math.min(mContentRect.right, maxRight);
    }

    /**
     * percentX runs from 0 to 1 toward the next page. The strip scrolls so that the tracked point
     * sits 50 px from the left edge.
     */
    @Override
    public void onPageScrolled(int position, float percentX, int positionoffsetPix) {
        mScrollIndex = position;
        View childAt = mRootLayout.getChildAt(position);
        if (childAt != null) {
            // 水平滚动使当前tag栏跟随页面偏移移动.
            int offsetLeftX = (int) (childAt.getWidth() * percentX);
            smoothScrollTo(childAt.getLeft() + offsetLeftX - 50, 0);

            mDynPositionLeft = offsetLeftX;
            // The last page has no next item, so it is compared with itself and mOffsetDistance
            // becomes 0. Example: a 200 px current tab, a 300 px next tab and percentX 0.4 give 40
            // px.
            int index = mRootLayout.getChildCount() <= position + 1 ? position : position + 1;
            mOffsetDistance = (mRootLayout.getChildAt(index).getWidth() - childAt.getWidth()) * percentX;
            invalidate();
        }

        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, percentX, positionoffsetPix);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * Clears selection on every item, then selects the one at position, which must exist in the
     * root layout.
     */
    @Override
    public void onPageSelected(int position) {
        View childAt = mRootLayout.getChildAt(position);
        resetSelectState();
        childAt.setSelected(true);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }

        // Recolours the titles only when a slide colour is set, and that call is where
        // mCurPosition is updated.
        if (mSlideTextColor != null) {
            setTabStripTextColor(position);
        }
    }

    protected void resetSelectState() {
        for (int i = 0; i < mRootLayout.getChildCount(); i++) {
            View childAt = mRootLayout.getChildAt(i);
            childAt.setSelected(false);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Every item must contain a title view; the item at pos gets the slide colour and the rest get
     * the normal text colour.
     */
    public void setTabStripTextColor(int pos) {
        for (int i = 0; i < mRootLayout.getChildCount(); i++) {
            TextView tv = (TextView) mRootLayout.getChildAt(i).findViewById(R.id.title);
            if (i == pos) {
                tv.setTextColor(mSlideTextColor);
                mCurPosition = pos;
            } else {
                tv.setTextColor(mTextColor);
            }
        }
    }

    // 换肤后重现绘制
    public void onThemeChange() {
        // Re-inflating the items picks up the current theme's resources for layouts and styles.
        addChildView(mTitles);
    }

    /**
     * -1 marks an int attribute that was not supplied.
     */
    private boolean isUse(int runType) {
        return runType != -1;
    }

}
