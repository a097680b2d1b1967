/*
 * Waits for the end of a MessageBubble's hide animation and then posts a RemoveBubbleTask to the
 * bubble's main-looper handler, so the removal runs on a later pass of the loop and not inside the
 * callback.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.animation.Animation;

class BubbleAnimListener implements Animation.AnimationListener {
    /**
     * The bubble this listener is attached to. RemoveBubbleTask reads the bubble from here to find
     * its parent and its dismiss listener.
     */
    final MessageBubble bubble;

    BubbleAnimListener(MessageBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bubble.handler.post(new RemoveBubbleTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
