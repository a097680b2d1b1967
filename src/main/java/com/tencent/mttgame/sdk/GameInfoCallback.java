/*
 * Receives the game info request that X5GameSDK.reportGameStart sends. Each ResultCallback method
 * forwards to a matching onGameInfo method. Only a received response has an effect: it stores the
 * game URL and name on the SDK and passes the menu items on to build the float menu.
 */
package com.tencent.mttgame.sdk;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.GameInfoResponse;

class GameInfoCallback implements ResultCallback<GameInfoRequest, GameInfoResponse>
{
	final X5GameSDK sdk;

	GameInfoCallback(X5GameSDK sdk) {
		this.sdk = sdk;
	}

	public void onGameInfoStarted(GameInfoRequest request) {
	}

	public void onGameInfoReceived(GameInfoRequest request, GameInfoResponse response) {
		if (response != null) {
			// A response without info still attaches its menu items; gameUrl and gameName then
			// keep their earlier values.
			if (response.info != null) {
				sdk.gameUrl = response.info.url;
				sdk.gameName = response.info.name;
			}
			X5GameSDK.attachMenuItems(sdk, response.menuItems);
		}
	}

	public void onGameInfoError(GameInfoRequest request, int code, String message) {
	}

	public void onGameInfoFailed(GameInfoRequest request, int code, String message) {
	}

	@Override
	public void onCancelled(GameInfoRequest request) {
		// A cancellation is routed to onGameInfoStarted, so it has no effect.
		onGameInfoStarted(request);
	}

	@Override
	public void onError(GameInfoRequest request, int code, String message) {
		onGameInfoError(request, code, message);
	}

	@Override
	public void onResult(GameInfoRequest request, GameInfoResponse response) {
		onGameInfoReceived(request, response);
	}

	@Override
	public void onFailure(GameInfoRequest request, int code, String message) {
		onGameInfoFailed(request, code, message);
	}
}
