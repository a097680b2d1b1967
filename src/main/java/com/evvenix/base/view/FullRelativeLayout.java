/*
 * Adds four fixed states to the state layout: content, empty, no network and loading. Each setter
 * wraps a view, given directly or inflated from a layout id, in a state object. Each state method
 * records that state and posts the switch, and switchState maps the int constants to those
 * methods.
 */
package com.evvenix.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class FullRelativeLayout extends StateRelativeLayout {

    private static final String TAG = "FullRelativeLayout";

    public static final int EMPTY = 0;
    public static final int NO_NETWORK = 1;
    public static final int LOADING = 2;
    public static final int NORMAL = 3;
    private ContentViewState mNormal;
    private TargetViewState mEmpty;
    private TargetViewState mNetWork;
    private TargetViewState mLoading;

    public FullRelativeLayout(Context context) {
        super(context);
        init();
    }

    public FullRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The content state needs no view of its own; it shows the layout's children and hides the
        // current target view.
        mNormal = new StateRelativeLayout.ContentViewState();
    }

    public void setEmptyView(View view) {
        mEmpty = new TargetViewState(view);
    }

    public void setEmptyView(int id) {
        // Inflated with no parent and not attached here; the view is added only when this state is
        // first applied.
        mEmpty = new TargetViewState(LayoutInflater.from(getContext()).inflate(id, null, false));
    }

    public void setNetWorkView(View view) {
        mNetWork = new TargetViewState(view);
    }

    public void setNetWorkView(int id) {
        mNetWork = new TargetViewState(LayoutInflater.from(getContext()).inflate(id, null, false));
    }

    public void setProgressView(View view) {
        mLoading = new TargetViewState(view);
    }

    public void setProgressView(int id) {
        mLoading = new TargetViewState(LayoutInflater.from(getContext()).inflate(id, null, false));
    }

    public void loading() {
        // If no loading view was set, the state becomes null, request returns early, and the
        // current display stays.
        changeState(mLoading);
        request();
    }

    public void normal() {
        changeState(mNormal);
        request();
    }

    public void empty() {
        changeState(mEmpty);
        request();
    }

    public void network() {
        changeState(mNetWork);
        request();
    }

    public void switchState(int state) {
        switch (state) {
            case EMPTY:
                this.empty();
                break;
            case NO_NETWORK:
                this.network();
                break;
            case LOADING:
                this.loading();
                break;
            // NORMAL and any unknown value fall through to the content state.
            default:
                this.normal();
                break;
        }
    }
}
