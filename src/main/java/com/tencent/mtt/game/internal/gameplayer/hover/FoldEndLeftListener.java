/*
 * Fires when the slide-out toward the left ends: it hides the panel, then posts MSG_FOLD_END so
 * MenuHandler sets the status back to NONE.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

class FoldEndLeftListener extends AnimatorListenerAdapter {

	final GamePlayersMenuView menu;

	FoldEndLeftListener(GamePlayersMenuView menu){
		this.menu = menu;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		Log.d("GamePlayersMenuViewNew", "doFold,end");
		menu.menuLayout.setVisibility(View.INVISIBLE);
		menu.handler.sendEmptyMessage(MenuHandler.MSG_FOLD_END);
	}
}
