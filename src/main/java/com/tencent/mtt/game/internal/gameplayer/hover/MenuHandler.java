/*
 * Runs the menu's state changes on the main thread. Expand and fold requests set EXPANDING or
 * FOLDING and start the slide, and the animation-end messages set EXPANDED or NONE.
 */
package com.tencent.mtt.game.internal.gameplayer.hover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MenuHandler extends Handler {

	public static final int MSG_EXPAND=1;
	public static final int MSG_FOLD=2;
	/**
	 * Posted by the animation end listeners, not by callers of expand or collapse.
	 */
	public static final int MSG_EXPAND_END=11;
	public static final int MSG_FOLD_END=12;

	final GamePlayersMenuView menu;


	MenuHandler(GamePlayersMenuView menu, Looper looper){
		super(looper);
		this.menu = menu;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_EXPAND:
				menu.changeStatus(GamePlayerHover.HoverState.EXPANDING);
				menu.startExpandAnimation();
				break;
			case MSG_FOLD:
				menu.changeStatus(GamePlayerHover.HoverState.FOLDING);
				menu.startFoldAnimation();
				break;
			case MSG_EXPAND_END:
				menu.changeStatus(GamePlayerHover.HoverState.EXPANDED);
				break;
			case MSG_FOLD_END:
				menu.changeStatus(GamePlayerHover.HoverState.NONE);
				break;


		}
		super.handleMessage(msg);
	}
}
