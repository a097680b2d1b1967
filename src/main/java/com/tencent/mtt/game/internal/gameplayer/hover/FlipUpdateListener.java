/*
 * Copies each animated value, in degrees, into the owning FlipButton's angle and invalidates the
 * button, so every animation frame redraws at the new rotation.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.ValueAnimator;

class FlipUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
	final FlipButton owner;
	
	FlipUpdateListener(FlipButton owner){
		this.owner = owner;
	}
	
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        float degree = (Float) animation.getAnimatedValue();

        owner.angle = degree;
        owner.invalidate();
    }
}
