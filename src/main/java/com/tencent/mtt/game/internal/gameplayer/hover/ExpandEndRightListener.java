/*
 * Fires when the slide-in from the right ends and posts MSG_EXPAND_END, on which MenuHandler marks
 * the menu EXPANDED.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class ExpandEndRightListener extends AnimatorListenerAdapter {

	final GamePlayersMenuView menu;

	ExpandEndRightListener(GamePlayersMenuView menu){
		this.menu = menu;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		Log.d("GamePlayersMenuViewNew", "doExpand,end");
		menu.handler.sendEmptyMessage(MenuHandler.MSG_EXPAND_END);
	}
}
