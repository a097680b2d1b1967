/*
 * Runs after a bubble's hide animation. It detaches the bubble if it is still attached, then tells
 * its dismiss listener. The listener is called even when the bubble has already been detached.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.view.ViewGroup;

class RemoveBubbleTask implements Runnable {
    final BubbleAnimListener animListener;

    RemoveBubbleTask(BubbleAnimListener animListener) {
        this.animListener = animListener;
    }

    @Override
    public void run() {
        // A null parent means the bubble is already detached, so only the callback runs.
        ViewGroup viewGroup = (ViewGroup) animListener.bubble.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(animListener.bubble);
        }
        if (animListener.bubble.dismissListener != null) {
            animListener.bubble.dismissListener.onDismissed();
        }
    }
}
