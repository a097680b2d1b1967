/*
 * Pull-to-refresh container that pulls its first non-header child, the target, down when a nested
 * scroll overshoots the top, with a header laid out just above it. Downward overscroll from
 * onNestedScroll adds to mTotalUnconsumed, and upward pre-scroll while pulled takes it back first.
 * moveTarget turns that distance into a damped offset and applies it with offsetTopAndBottom. When
 * the nested scroll stops, a pull at or past the trigger point animates to that point and calls
 * onRefresh unless a refresh is already running; a shorter pull animates back to zero. setRefresh
 * drives the same animations from code, and the optional scroll listener hears of every move and
 * of each arrival at the trigger or start.
 */
package com.evvenix.wallet.widget.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;

import java.util.Arrays;

/**
 * Subclasses supply the header through createHeaderView, which the constructor calls, and can
 * reshape it with onHeaderMeasure and onHeaderLayout.
 */
public abstract class AbstractRefreshLayout extends ViewGroup implements NestedScrollingParent {

    private static final boolean DEBUG = false;

    /**
     * Pull distance in dp that init converts to pixels: at density 2 it becomes 200px, and the
     * trigger point, 0.8 of it, is 160px.
     */
    private static final int DEFAULT_REFRESH_HEIGHT = 100;

    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    /**
     * Both durations are in milliseconds and are used with the shared decelerate interpolator.
     */
    private static final int ANIMATE_TO_START_DURATION = 200;
    private static final int ANIMATE_TO_TRIGGER_DURATION = 200;

    /**
     * The state becomes REFRESH when onRefresh fires and returns to IDLE only through
     * setRefresh(false).
     */
    private static final int REFRESH_STATE_IDLE = 0;
    private static final int REFRESH_STATE_REFRESH = 1;


    /**
     * In pixels from the top padding. It changes only in setTargetOffsetTopAndBottom, and onLayout
     * adds it, so a relayout keeps a pulled target where it is.
     */
    private int mCurrentTargetOffsetTop; // 目标偏移量
    /**
     * moveTarget's scale: up to this distance the offset equals the pull, and beyond it extra pull
     * is damped.
     */
    private float mTotalDragDistance; // 总拖拽距离
    // 是否刷新有效
    private boolean mIsRefreshEnable;

    private View mTarget; // 目标view，即List等可滚动的view
    private View mHeader; // header

    private OnRefreshLayoutScrollListener mOnRefreshLayoutScrollListener;// 刷新布局滚动监听
    private OnRefreshListener mOnRefreshListener;// 刷新监听

    /**
     * 刷新状态
     */
    private int mRefreshState = REFRESH_STATE_IDLE;

    /**
     * 拖拽中
     */
    private boolean mIsFingerTouch = false;

    /**
     * Holds the latest return or trigger animation. While it runs, onStartNestedScroll refuses new
     * nested scrolls, and triggerPosition's end listener compares against it to drop runs that
     * were replaced.
     */
    private ValueAnimator mResetAnimator;

    /**
     * The task setRefresh(true) posts; setRefresh(false) removes it.
     */
    private Runnable mPendingTrigger;


    /**
     * @param enable true表示允许下拉刷新，false表示禁止下拉刷新
     */
    public void setRefreshEnable(boolean enable) {
        mIsRefreshEnable = enable;
    }

    /**
     * 返回mHeader.
     *
     * @return mHeader
     */
    public View getHeader() {
        return mHeader;
    }

    /**
     * 返回目标区域view
     */
    public View getTargetView() {
        return mTarget;
    }

    /**
     * 嵌套滚动协助类
     */
    private NestedScrollingParentHelper mNestedScrollingParentHelper;
    /**
     * Current pull in pixels, the value fed to moveTarget. Downward overscroll grows it, upward
     * pre-scroll shrinks it, and the animations set it to the trigger point or 0 when they start.
     */
    private int mTotalUnconsumed;


    public AbstractRefreshLayout(Context context) {
        this(context, null);
    }

    public AbstractRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void setOnRefreshLayoutScrollListener(OnRefreshLayoutScrollListener listener) {
        mOnRefreshLayoutScrollListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    /**
     * @return 是否正在刷新
     */
    public boolean isRefreshing() {
        // Also true while a finger drag is in progress, even before any refresh has fired.
        return mIsFingerTouch || mRefreshState == REFRESH_STATE_REFRESH;
    }

    private void init() {
        mIsRefreshEnable = true;
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        // Converts the dp constant to pixels once, so later density changes are not picked up.
        mTotalDragDistance = DEFAULT_REFRESH_HEIGHT * getResources().getDisplayMetrics().density;
        addHeaderView();
    }

    private DecelerateInterpolator mDecelerateInterpolator;

    /**
     * 返回触发刷新滚动的位置
     */
    protected float getTriggerPosition() {
        // With a 200px drag distance this is 160px. The header's measured height and the release
        // threshold both use it.
        return mTotalDragDistance * 0.8f;
    }

    /**
     * header默认布局在目标view上方，如需修改区域，可子类自行实现
     *
     * @param header
     * @param left
     * @param top
     * @param width
     * @param height
     */
    protected void onHeaderLayout(View header, int left, int top, int width, int height) {
        // Puts the header's bottom edge on the target's top, so moving the target down reveals it.
        header.layout(left, top - height, left + width, top);
    }

    /**
     * header大小测量，默认高度为触发刷新的位置，如需修改区域，可子类自行实现
     *
     * @param header
     * @param widthSpec
     * @param triggerPosition
     */
    protected void onHeaderMeasure(View header, int widthSpec, float triggerPosition) {
        // The header gets an exact height equal to the trigger position, for example 160px, and
        // the width the target gets.
        header
                .measure(widthSpec, MeasureSpec.makeMeasureSpec((int) triggerPosition, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();

        if (getChildCount() == 0) {
            return;
        }

        ensureTarget();

        if (mTarget == null) {
            return;
        }

        final View child = mTarget;
        final int childLeft = getPaddingLeft();
        // Adding the current offset keeps a pulled target in place when layout runs again mid-drag
        // or mid-refresh.
        final int childTop = getPaddingTop() + mCurrentTargetOffsetTop;
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        if (mHeader != null) {
            // The header follows the target's current top rather than this view's top.
            onHeaderLayout(mHeader, childLeft, childTop, mHeader.getMeasuredWidth(),
                    mHeader.getMeasuredHeight());
        }
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size; the target then gets exactly the inner area
        // inside the padding.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mTarget == null) {
            ensureTarget();
        }
        if (mTarget == null) {
            return;
        }

        int widthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        mTarget.measure(widthSpec, heightSpec);

        if (mHeader == null) {
            return;
        }

        onHeaderMeasure(mHeader, widthSpec, getTriggerPosition());


    }


    private void addHeaderView() {

        // Runs from the base constructor, so a subclass override executes before that subclass's
        // field initializers.
        mHeader = createHeaderView(LayoutInflater.from(getContext()), this);
        if (mHeader != null) {
            addView(mHeader);
        }
    }


    /**
     * 查找第一个不是mHeader的子view作为mTarget
     */
    private void ensureTarget() {
        // The result is cached once found, so later child changes do not change the target.
        if (mTarget != null) {
            return;
        }
        // The header is added in init and is normally child 0, so the target is usually the first
        // child from the layout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!child.equals(mHeader)) {
                mTarget = child;
                break;
            }
        }
    }


    /**
     * 设置刷新状态
     *
     * @param isShow 是否刷新
     */
    public void setRefresh(boolean isShow) {
        // Showing is ignored while a finger drag is in progress. Hiding is not, since a release while
        // refreshing does not refresh again, so a lost hide would leave the layout refreshing.
        if (mIsFingerTouch && isShow) {
            return;
        }
        if (isShow) {
            // After 500ms, animates from offset 0 (not the current offset) to the trigger point.
            // It then fires onRefresh as in a release, unless setRefresh(false) comes first.
            mPendingTrigger = new Runnable() {
                @Override
                public void run() {
                    triggerPosition(false);
                }
            };
            this.postDelayed(mPendingTrigger, 500);
        } else {
            removeCallbacks(mPendingTrigger);
            startPosition();
            mRefreshState = REFRESH_STATE_IDLE;
        }
    }

    /**
     * 获取嵌套滑动方向
     */
    @Override
    public int getNestedScrollAxes() {
        debug("getNestedScrollAxes");
        return mNestedScrollingParentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        debug("onStartNestedScroll\nChild:" + child
                + "  Target:" + target + "  NestedScrollAxes:" + nestedScrollAxes);
        // Accepts any axis, but only when no animation is running and refresh is enabled, so a
        // drag during a return or trigger animation is refused.
        return isAnimatorFinish() && mIsRefreshEnable;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        debug("onNestedScrollAccepted\nChild:" + child
                + "  Target:" + target + "  Axes:" + axes);
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
        // Stays true until onStopNestedScroll, which makes isRefreshing true and setRefresh(true)
        // a no-op during the drag.
        mIsFingerTouch = true;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        debug("onNestedPreScroll\nTarget:" + target
                + "  Dx:" + dx + "  Dy:" + dy + "  Consumed:" + Arrays.toString(consumed));
        // 上滑拦截
        if (dy > 0 && mTotalUnconsumed > 0) {
            // 上滑超出部分，剩下需要滑动距离 dyUnconsumed
            if (dy > mTotalUnconsumed) {
                mTotalUnconsumed = 0;
                consumed[1] = dy - mTotalUnconsumed;
            } else {
                // Example: with a 50px pull and dy 20, the pull drops to 30 and all 20 are
                // consumed, so the child does not scroll while the target retracts.
                mTotalUnconsumed -= dy;
                consumed[1] = dy;
            }
            // The target moves to the reduced pull, retracting as the finger moves up.
            moveTarget(mTotalUnconsumed);
        }
    }

    /**
     * 嵌套滑动
     *
     * @param target          发起嵌套滑动的目标view
     * @param dxConsumed      水平滚动目标 consumed
     * @param dyConsumed      垂直滚动目标 consumed
     * @param dxUnconsumed    水平滚动目标 unconsumed
     * @param dyUnconsumed    垂直滚动目标 unconsumed
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed) {
        debug("onNestedScroll\nTarget:" + target
                + "  DxConsumed:" + dxConsumed + "  DyConsumed:" + dyConsumed
                + "  DxUnconsumed:" + dxUnconsumed + "  DyUnconsumed:" + dyUnconsumed);
        // 下滑拦截
        if (dyUnconsumed < 0) {
            // Negative dyUnconsumed is the part of a downward scroll the child could not use at
            // its top. Example: a 30px pull and dyUnconsumed -12 gives a 42px pull.
            mTotalUnconsumed += Math.abs(dyUnconsumed);// 下滑部分,或者说超出滚动范围距离
            moveTarget(mTotalUnconsumed);
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        debug("onNestedPreFling\nTarget:" + target
                + "  VelocityX:" + velocityX + "  VelocityY:" + velocityY);
        // Returning false leaves every fling to the child; flings never change the pull.
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        debug("onNestedFling\nTarget:" + target
                + "  VelocityX:" + velocityX + "  VelocityY:" + velocityY
                + "  consumed:" + consumed);
        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        debug("onStopNestedScroll\nTarget:" + target);
        mNestedScrollingParentHelper.onStopNestedScroll(target);
        // Example: with a 160px trigger, a 170px pull animates from 170 to 160 and may refresh,
        // while a 150px pull animates back to 0.
        if (mTotalUnconsumed >= getTriggerPosition()) {
            triggerPosition(true);
        } else {
            startPosition();
        }
        // Cleared only after the choice above, so setRefresh(true) is ignored until the finger
        // leaves.
        mIsFingerTouch = false;
    }

    /**
     * 返回mTarget向上是否可滑动
     */
    public boolean canChildScrollUp() {
        // Below API 14, an AbsListView counts as scrollable up when its first visible row is past
        // 0 or its first child sits above its top padding. Other views also count when their
        // scrollY is positive.
        if (Build.VERSION.SDK_INT < 14) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return (absListView.getChildCount() > 0)
                        && ((absListView.getFirstVisiblePosition() > 0) || (absListView
                        .getChildAt(0)
                        .getTop() < absListView.getPaddingTop()));
            } else {
                return (ViewCompat.canScrollVertically(mTarget, -1) || (mTarget.getScrollY() > 0));
            }
        } else {
            return ViewCompat.canScrollVertically(mTarget, -1);
        }
    }




    /**
     * 当前动画是否已结束
     */
    private boolean isAnimatorFinish() {
        // True when no animation was ever started or the last one has stopped.
        return mResetAnimator == null || !mResetAnimator.isRunning();
    }

    /**
     * 开始位置，将目标恢复到原点
     */
    private void startPosition() {
        // Starts from the current pull, so the target slides back from where the finger left it.
        mResetAnimator = ValueAnimator.ofFloat(mTotalUnconsumed, 0);
        mResetAnimator.setDuration(ANIMATE_TO_START_DURATION);
        mResetAnimator.setInterpolator(mDecelerateInterpolator);
        mResetAnimator.removeAllUpdateListeners();
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                moveTarget(value);
            }
        });

        mResetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnRefreshLayoutScrollListener == null) {
                    return;
                }
                // The listener is told when the return animation ends; LoLRefreshLayout uses this
                // to reset its header text.
                mOnRefreshLayoutScrollListener.onStartPosition();
            }
        });
        mResetAnimator.start();
        // Zeroed right after start, so a new drag accumulates from zero instead of from the
        // animated value.
        mTotalUnconsumed = 0;
    }

    /**
     * 触发刷新位置
     *
     * @param hasAnimator 是否从当前拖拽距离开始动画，否则从原点开始
     */
    private void triggerPosition(boolean hasAnimator) {
        float triggerPosition = getTriggerPosition();
        // false, from setRefresh's delayed task, starts at 0 even when the target is already
        // pulled.
        float fromDistance = hasAnimator ? mTotalUnconsumed : 0;
        mResetAnimator = ValueAnimator.ofFloat(fromDistance, triggerPosition);
        mResetAnimator.setDuration(ANIMATE_TO_TRIGGER_DURATION);
        mResetAnimator.setInterpolator(mDecelerateInterpolator);
        mResetAnimator.removeAllUpdateListeners();
        mResetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                moveTarget(value);
            }
        });
        mResetAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // An animation replaced by a later one, such as setRefresh(false)'s return to the
                // start, does nothing.
                if (animation != mResetAnimator) {
                    return;
                }
                if (mOnRefreshLayoutScrollListener != null) {
                    mOnRefreshLayoutScrollListener.onTriggerPosition();
                }
                // A release while already refreshing only brings the target back to this point.
                if (mOnRefreshListener == null || mRefreshState == REFRESH_STATE_REFRESH) {
                    return;
                }
                mRefreshState = REFRESH_STATE_REFRESH;
                mOnRefreshListener.onRefresh();
                debug("onRefresh()……");
            }
        });
        mResetAnimator.start();
        // The pull becomes the trigger point, truncated to int, so a later upward drag or
        // startPosition starts from there.
        mTotalUnconsumed = (int) triggerPosition;
    }

    private void moveTarget(float value) {
        // Example with a 200px drag distance and a 300px pull: dragPercent is 1, extraOs is 100,
        // and the tension input is 0.5.
        float originalDragPercent = Math.abs(value / mTotalDragDistance);
        float dragPercent = Math.min(1f, originalDragPercent);
        float extraOs = Math.abs(value) - mTotalDragDistance;
        float slingshotDist = mTotalDragDistance;

        float tensionSlingshotPercent = Math.max(0, Math.min(extraOs, slingshotDist * 2) / slingshotDist);
        // For the example, (0.125 - 0.015625) * 2 gives 0.21875. This term peaks at 0.5 once the
        // extra pull reaches twice the drag distance.
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math
                .pow((tensionSlingshotPercent / 4), 2)) * 2;
        float extraMove = tensionPercent * slingshotDist * 0.5f;
        // The example gives 200 + 21.875, about 221px. A pull at or below 200px maps 1:1, and the
        // offset never exceeds 250px.
        float targetY = slingshotDist * dragPercent + extraMove;
        // offsetTopAndBottom shifts by a delta, so the delta from the current offset is passed,
        // not the target position.
        int offset = (int) targetY - mCurrentTargetOffsetTop;
        setTargetOffsetTopAndBottom(offset, true);
    }

    private void setTargetOffsetTopAndBottom(int offset, boolean requiresUpdate) {
        ensureTarget();
        // Shifts the target's top and bottom directly, without a layout pass.
        mTarget.offsetTopAndBottom(offset);
        // The offset from the target's laid-out top, which is the top padding.
        mCurrentTargetOffsetTop = mTarget.getTop() - getPaddingTop();
        if (mOnRefreshLayoutScrollListener != null) {
            // The listener receives the target's new offset and this step's delta.
            mOnRefreshLayoutScrollListener.onScroll(mCurrentTargetOffsetTop, offset);
        }
        // Before API 11, offsetTopAndBottom does not redraw by itself, so the view is invalidated.
        if (requiresUpdate && Build.VERSION.SDK_INT < 11) {
            invalidate();
        }
    }


    private void debug(String msg) {
        if (DEBUG) {
            // DEBUG is a compile-time false, so nothing is logged.
            Log.e(getClass().getSimpleName(), msg);
        }
    }


    protected View createHeaderView(LayoutInflater inflater, ViewGroup viewGroup) {
        // null means no header; measure and layout then skip the header steps.
        return null;
    }

    /**
     * 刷新布局滚动回调
     */
    public interface OnRefreshLayoutScrollListener {
        /**
         * @param dragDistance  目标当前偏移量
         * @param onceDistance 本次偏移量
         */
        void onScroll(int dragDistance, int onceDistance);

        /**
         * 已到达触发刷新位置
         */
        void onTriggerPosition();

        /**
         * 已回到初始位置
         */
        void onStartPosition();
    }

    /**
     * 刷新监听
     */
    public interface OnRefreshListener {
        /**
         * 刷新
         */
        void onRefresh();
    }

}
