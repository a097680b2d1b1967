/*
 * Counts finished menu-button expand animations on the MenuButtonsView's shared counter. The end
 * of an animation is dropped when no counter is set, and start, cancel and repeat do nothing.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.Animator;

class ExpandAnimListener implements Animator.AnimatorListener {
    final MenuButtonsView menu;

    ExpandAnimListener(MenuButtonsView menu) {
        this.menu = menu;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Only the end of an animation is counted. A cancelled animation is not counted by this
        // branch.
        if (menu.counter != null) {
            menu.counter.increment();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
