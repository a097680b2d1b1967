/*
 * Runs when the loading drawable's root animator ends and posts the drawable's restart runnable
 * 400 ms later on its main-thread handler, so the ball cycle repeats after a pause.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BallAnimatorListener extends AnimatorListenerAdapter {

    final LoadingBallDrawable owner;

    BallAnimatorListener(LoadingBallDrawable loadingBallDrawable) {
        this.owner = loadingBallDrawable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // restart animation
        owner.handler.postDelayed(owner.restartRunnable, 400);
    }
}
