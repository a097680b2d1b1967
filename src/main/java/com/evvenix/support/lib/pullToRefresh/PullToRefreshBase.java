package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view of type T (a list, a grid ...) that refreshes when pulled down from its top: the pull
 * indicator grows above it, and letting go far enough starts a refresh, reported to the
 * OnRefreshListener, until onRefreshComplete is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only pulls from the start are handled. PULL_FROM_END and MANUAL_REFRESH_ONLY turn pulling
     * off, as DISABLED does.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /**
     * The pull distance is halved: 150 px of drag shows 75 px of header.
     */
    private static final float FRICTION = 2.0f;

    private final LoadingLayout mHeader;
    private final FrameLayout mHeaderFrame;
    protected final FrameLayout mFooterFrame;
    private T mRefreshableView;
    private FrameLayout mRefreshableViewWrapper;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private OnPullEventListener<T> mOnPullEventListener;
    private final int mTouchSlop;
    private float mInitialY;
    private float mLastY;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new LoadingLayout(context);
        mHeaderFrame = new FrameLayout(context);
        FrameLayout.LayoutParams hp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM);
        mHeaderFrame.addView(mHeader, hp);
        // The header frame starts at height 0. The wrapper takes all remaining height through
        // weight 1, and the footer wraps its content.
        addView(mHeaderFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // This is called from the constructor, before a subclass's own field initializers have
        // run.
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableViewWrapper = new FrameLayout(context);
        mRefreshableViewWrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRefreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mFooterFrame = new FrameLayout(context);
        addView(mFooterFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the view shows its very top, so a pull down starts a refresh.
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * The frame around the refreshable view, where an empty view can be laid over it.
     */
    protected FrameLayout getRefreshableViewWrapper() {
        return mRefreshableViewWrapper;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public State getState() {
        return mState;
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Only one listener kind is kept; setting one clears the other.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return mHeader;
    }

    /**
     * The flags are ignored; both overloads return the same single header.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return mHeader;
    }

    /**
     * Shows the indicator as refreshing and starts a refresh, as a pull would.
     */
    public void setRefreshing() {
        setRefreshing(true);
    }

    public void setRefreshing(boolean doScroll) {
        // Nothing happens while already refreshing, so the listener is not called twice.
        if (!isRefreshing()) {
            setState(State.MANUAL_REFRESHING);
            setHeaderHeight(headerContentHeight());
            callRefreshListener();
        }
    }

    /**
     * Ends a refresh: the indicator goes back.
     */
    public void onRefreshComplete() {
        // RESET is reported only once to the pull-event listener. The header collapses in every
        // case.
        if (mState != State.RESET) {
            setState(State.RESET);
        }
        setHeaderHeight(0);
    }

    private void setState(State state) {
        mState = state;
        switch (state) {
            case PULL_TO_REFRESH:
                mHeader.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                mHeader.releaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                mHeader.refreshing();
                break;
            default:
                mHeader.reset();
                break;
        }
        if (mOnPullEventListener != null) {
            // The direction is always PULL_FROM_START, the only one handled.
            mOnPullEventListener.onPullEvent(this, state, Mode.PULL_FROM_START);
        }
    }

    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    private int headerContentHeight() {
        // The width is at least 1 so measuring works before the first layout. An unspecified
        // height gives the header's natural height.
        mHeader.measure(MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth() : 1, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mHeader.getMeasuredHeight();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderFrame.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderFrame.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, every touch goes to the child and no new pull can start.
        if (!mMode.permitsPullFromStart() || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = mLastY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                // mLastY stays at the down point until the drag starts, so dy is the total move
                // from there. Once intercepted, the child gets ACTION_CANCEL and later events come
                // to onTouchEvent.
                if (dy > mTouchSlop && isReadyForPullStart()) {
                    mLastY = event.getY();
                    mIsBeingDragged = true;
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullFromStart() || isRefreshing()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down event reaching here was not taken by the child. It is claimed only at the
                // top, so the moves that follow arrive here.
                if (isReadyForPullStart()) {
                    mInitialY = mLastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    // mInitialY is the down point, so the touch slop is included: 150 px below it
                    // gives a 75 px header.
                    int pulled = Math.round(Math.max(0, mLastY - mInitialY) / FRICTION);
                    setHeaderHeight(pulled);
                    // Release-to-refresh is reached once the whole indicator is visible.
                    State next = pulled >= headerContentHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    // The state changes only on a real change, so labels are not reset and pull
                    // events do not repeat on every move.
                    if (next != mState) {
                        setState(next);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The header stays at full height until onRefreshComplete is called.
                    if (mState == State.RELEASE_TO_REFRESH) {
                        setState(State.REFRESHING);
                        setHeaderHeight(headerContentHeight());
                        callRefreshListener();
                    } else {
                        setState(State.RESET);
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
