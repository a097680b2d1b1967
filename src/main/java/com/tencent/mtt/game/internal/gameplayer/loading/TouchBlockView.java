/*
 * A view that consumes every touch: dispatchTouchEvent always returns true without passing the
 * event on, so the view reports every touch as handled.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * 阻塞所有touch事件
 */
class TouchBlockView extends View {

    final X5GamePlayerView owner;

    TouchBlockView(X5GamePlayerView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return true;
    }
}
