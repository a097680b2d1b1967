/*
 * Switches a relative layout between its own content and one extra target view, such as an empty
 * or loading page. A caller sets a state with changeState and then calls request, which posts a
 * task. That task resolves the content view and passes it, with the current target, to the state's
 * handler. Target states hide the content and add their view as the last child, drawn above the
 * content; the content state shows the content and hides the target.
 */
package com.evvenix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class StateRelativeLayout extends RelativeLayout {

    private static final String TAG = StateRelativeLayout.class.getSimpleName();

    /**
     * Resolved on the first posted task and then cached, so children added later are not part of
     * the content.
     */
    private View mContentView;
    private RelativeLayout mContentLayout;
    private View mTargetView;
    private ILayoutState mState;

    public static final int SHORT_ANIM_TIME = 0;

    /**
     * Holds the state replaced by the last changeState call, whether or not request ran for it.
     */
    private ILayoutState mOldState;

    public StateRelativeLayout(Context context) {
        super(context);
        init(context, null, -1);
    }

    public StateRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1);
    }

    public StateRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        mContentLayout = new RelativeLayout(getContext());
    }

    private View getContentView() {
        if (mContentView != null) {
            return mContentView;
        }

        // On the first run no target view has been added yet, so every child counted here belongs
        // to the content; with no children the content view stays null.
        int childCount = getChildCount();
        if (childCount == 1) {
            mContentView = getChildAt(0);
        } else if (childCount > 1) {
            // Several children: move them all into one wrapper layout
            mContentLayout.removeAllViews();
            // Only the layout's size is taken: its margins and rules belong to its own parent.
            mContentLayout.setLayoutParams(new LayoutParams(getLayoutParams().width, getLayoutParams().height));
            List<View> childViews = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                childViews.add(childView);
            }
            removeAllViews();
            for (View childView : childViews) {
                mContentLayout.addView(childView);
            }
            mContentView = mContentLayout;
            addView(mContentView);
        }
        return mContentView;
    }

    public void setTargetView(View view) {
        // The earlier target is detached before the new one is added, so this method keeps at most
        // one target in the layout; a view that already has another parent makes addView throw.
        removeView(mTargetView);
        // A new object of the layout's size, without the margins and rules it has in its parent.
        addView(view, new LayoutParams(getLayoutParams().width, getLayoutParams().height));
        mTargetView = view;
    }

    public void changeState(ILayoutState state) {
        mOldState = mState;
        mState = state;
    }

    public ILayoutState getOldState() {
        return mOldState;
    }

    public void request() {
        if (mState == null) {
            return;
        }

        Log.d(TAG, "切换状态:" + mState);
        // Posted so it runs after pending inflation. mState is read only when the task runs, so
        // several requests in a row all apply the latest state; if that is null, nothing changes,
        // as above.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mState != null) {
                    mState.handler(StateRelativeLayout.this, getContentView(), mTargetView);
                }
            }
        });
    }

    public interface ILayoutState {
        /**
         * content is null when the layout has no children; target is null until a target state has
         * run.
         */
        void handler(StateRelativeLayout layout, View content, View target);
    }


    public static class TargetViewState implements ILayoutState {

        private View targetView;

        public TargetViewState(View view) {
            this.targetView = view;
        }

        @Override
        public void handler(StateRelativeLayout layout, View content, View target) {
            // This is the previous target, made visible again so that a view hidden by the content
            // state shows if the same view is added back.
            if (target != null) {
                target.setVisibility(VISIBLE);
            }

            if (content != null) {
                content.setVisibility(GONE);
            }

            // Replaces the previous target with this state's view, which keeps whatever visibility
            // it already has.
            layout.setTargetView(targetView);
        }
    }

    public static class ContentViewState implements ILayoutState {

        @Override
        public void handler(StateRelativeLayout layout, View content, View target) {
            if (content != null) {
                content.setVisibility(VISIBLE);
            }
            if (target != null) {
                // The target stays attached but gone, so a later target state can reuse it.
                target.setVisibility(GONE);
            }
        }
    }
}
