/*
 * Asks the owning FlipButton to finish a flip: when the animation ends, it posts message 1 to the
 * button's handler, and handleMessage then settles the flip state.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.Animator;

class FlipAnimatorListener implements Animator.AnimatorListener
{
	final FlipButton owner;
	
	FlipAnimatorListener(FlipButton owner){
		this.owner = owner;
	}
	
    @Override
    public void onAnimationCancel(Animator animation)
    {

    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
    	// Removing first leaves at most one message 1 in the queue.
    	owner.handler.removeMessages(1);
        owner.handler.sendEmptyMessage(1);
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    @Override
    public void onAnimationStart(Animator animation)
    {

    }
}
