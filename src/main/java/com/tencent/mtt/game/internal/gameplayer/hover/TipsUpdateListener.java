/*
 * Copies each animated width into tips.visibleWidth, truncating the float to whole pixels, and
 * redraws so that onDraw uses the new width.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.ValueAnimator;

class TipsUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    TipsUpdateListener(MinimizeTips tips) {
        this.tips = tips;
    }

    final MinimizeTips tips;

    @Override
    public void onAnimationUpdate(ValueAnimator anim) {
        Float v = (Float) anim.getAnimatedValue();
        int value = v.intValue();

        tips.visibleWidth = value;
        tips.invalidate();
    }
}
