package com.tencent.mttgame.sdk;

import com.tencent.mtt.game.base.api.ResultCallback;
import com.tencent.mtt.game.base.model.GameInfoRequest;
import com.tencent.mtt.game.base.model.GameInfoResponse;

/**
 * Handles the game info reply requested by reportGameStart. Start, error and failure are ignored,
 * so no menu appears in those cases.
 */
class GameInfoCallback implements ResultCallback
{
	final X5GameSDK sdk;

	GameInfoCallback(X5GameSDK sdk) {
		this.sdk = sdk;
	}

	public void onGameInfoStarted(GameInfoRequest request) {
	}

	public void onGameInfoReceived(GameInfoRequest request, GameInfoResponse response) {
		// Url and name are stored only when info is present. Menu items are passed on for any
		// response; attachMenu ignores a null or empty list.
		if (response != null) {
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

	/**
	 * The casts assume the request is a GameInfoRequest and the response a GameInfoResponse.
	 */
	@Override
	public void onStart(Object request) {
		onGameInfoStarted((GameInfoRequest) request);
	}

	@Override
	public void onError(Object request, int code, String message) {
		onGameInfoError((GameInfoRequest) request, code, message);
	}

	@Override
	public void onSuccess(Object request, Object response) {
		onGameInfoReceived((GameInfoRequest) request, (GameInfoResponse) response);
	}

	@Override
	public void onFailed(Object request, int code, String message) {
		onGameInfoFailed((GameInfoRequest) request, code, message);
	}
}
