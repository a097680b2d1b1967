package com.evvenix.support.lib.autoScrollViewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A banner pager that turns to the next page every interval milliseconds while auto scroll is
 * on; a touch holds it until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 3000;
    private static final float MIN_SCALE = 0.9f;

    private long mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScroll;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Pages only with two or more; the tick is still rescheduled, so scrolling starts once
            // the adapter grows.
            if (mAutoScroll && adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // After the last page it goes back to page 0, animated.
                setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
            }
            // Each tick schedules the next one; only stopAutoScroll or a touch removes it.
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        // Takes effect from the next scheduled tick.
        mInterval = interval;
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        schedule();
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mNext);
    }

    private void schedule() {
        // Removing first keeps repeated start calls from stacking several pending ticks.
        mHandler.removeCallbacks(mNext);
        if (mAutoScroll) {
            mHandler.postDelayed(mNext, mInterval);
        }
    }

    /**
     * Pages beside the current one are drawn a little smaller, and grow as they slide in.
     */
    public void setSacleEnable() {
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Example: position 0 gives 1.0, ±0.5 gives 0.95, ±1 or further gives 0.9.
                float scale = position < -1 || position > 1 ? MIN_SCALE
                        : MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending tick; lifting it restarts a full interval.
            mHandler.removeCallbacks(mNext);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick would otherwise keep running through the handler after the view leaves
        // the window.
        mHandler.removeCallbacks(mNext);
        super.onDetachedFromWindow();
    }
}
