/*
 * Drives the five ball animators from one root animator. On each root frame it turns the root's
 * fraction into a time in ms and sets each sub-animator to that time minus its own delay. It
 * writes the resulting vertical offset into the drawable's ballOffsets and requests a redraw.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.animation.ValueAnimator;

import java.util.ArrayList;

class BallUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final LoadingBallDrawable owner;

    final ArrayList animators;

    final int[] delays;

    BallUpdateListener(LoadingBallDrawable loadingBallDrawable, ArrayList animators,
            int[] delays) {
        this.owner = loadingBallDrawable;
        this.animators = animators;
        this.delays = delays;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        int animatingProgress = (int) (1200 * animation.getAnimatedFraction());

        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = (ValueAnimator) animators.get(i);
            // The time is clamped to 0..800, the sub-animators' duration. For example, at fraction
            // 0.75 the time is 900, so ball 0 is clamped to 800 and ball 4 (delay 400) sits at
            // 500.
            int progress = animatingProgress - delays[i];
            if (progress < 0) {
                progress = 0;
            } else if (progress > 800) {
                progress = 800;
            }
            animator.setCurrentPlayTime(progress);
            float offset = (Float) animator.getAnimatedValue();
            owner.ballOffsets[i] = offset;
            owner.refresh();
        }
    }
}
