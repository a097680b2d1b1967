package com.tencent.mtt.game.base.api;

import com.tencent.mtt.game.base.net.GameHttpsRequest;

/**
 * Sends the player's https requests; true means the request was queued.
 */
public interface PlayerView {

	/**
	 * A false result means nothing was queued, so the caller must handle it.
	 */
	boolean sendRequest(GameHttpsRequest request);
}
