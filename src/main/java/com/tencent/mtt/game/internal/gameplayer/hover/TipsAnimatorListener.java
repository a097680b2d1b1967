/*
 * Reports the end of a tips width animation to the tips' main-thread handler. Both a cancel and a
 * normal end drop any queued message 1 and post a fresh one, so the state advances once.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.Animator;

class TipsAnimatorListener implements Animator.AnimatorListener {
    TipsAnimatorListener(MinimizeTips tips) {
        this.tips = tips;
    }

    final MinimizeTips tips;

    @Override
    public void onAnimationCancel(Animator animator) {
        tips.handler.removeMessages(1);
        tips.handler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        tips.handler.removeMessages(1);
        tips.handler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
