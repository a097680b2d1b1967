/*
 * Turns the end of each hover-button animation into a status message on the button's handler. A
 * finished hide animation leads to HIDDEN, and a finished show or snap animation leads to SHOWN.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.Animator;
import com.tencent.mtt.game.base.api2.LogFacade;

class HoverAnimatorListener implements Animator.AnimatorListener {
    final HoverButton hoverButton;

    HoverAnimatorListener(HoverButton hoverButton) {
        this.hoverButton = hoverButton;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        LogFacade.logEvent("GamePlayerMenuHoverButton", "onAnimationEnd");

        // Status is read when the animation ends. HIDING posts 11, SHOWING and MOVING post 12, and
        // any other state posts nothing.
        switch (hoverButton.status) {
            case HIDING:
                hoverButton.handler.sendEmptyMessage(11);
                break;
            case SHOWING:
            case MOVING:
                hoverButton.handler.sendEmptyMessage(12);
                break;
        }

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
