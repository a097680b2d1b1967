/*
 * Called when the hover finishes loading user info; it builds a FloatMenuView for the hover and
 * its games and adds it to the container.
 */
package com.tencent.mttgame.sdk;

import android.view.ViewGroup;

import com.tencent.mtt.game.internal.gameplayer.hover.GamePlayerHover;
import com.tencent.mttgame.sdk.ui.FloatMenuView;

import java.util.List;

class MenuReadyCallback implements GamePlayerHover.HoverCallback
{
	final X5GameSDK sdk;
	final GamePlayerHover menu;
	final List games;
	final ViewGroup container;

	MenuReadyCallback(X5GameSDK sdk, GamePlayerHover menu, List games, ViewGroup container) {
		this.sdk = sdk;
		this.menu = menu;
		this.games = games;
		this.container = container;
	}

	@Override
	public void onHoverAction() {
		FloatMenuView floatView = new FloatMenuView(sdk.activity, menu, sdk.floatMenuListener, games);
		// This id is what attachMenu looks up to remove an earlier float view before adding a new
		// one.
		floatView.setId(1000001);
		container.addView(floatView);
	}
}
