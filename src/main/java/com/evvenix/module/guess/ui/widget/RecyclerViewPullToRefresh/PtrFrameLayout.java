package com.evvenix.module.guess.ui.widget.RecyclerViewPullToRefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ultra-ptr frame with a pull mode. Only REFRESH and BOTH let the header be pulled down;
 * loading more is left to the list's own scroll listener.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private Mode mMode = Mode.BOTH;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // Disabling the frame stops the pull-down header, so NONE and LOAD_MORE turn refresh off.
        setEnabled(mode == Mode.REFRESH || mode == Mode.BOTH);
    }
}
