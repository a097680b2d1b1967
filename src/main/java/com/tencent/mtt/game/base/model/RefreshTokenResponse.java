package com.tencent.mtt.game.base.model;

/**
 * A refreshed token: resultCode holds the new open key, rawCode its lifetime and message the
 * server's signature of it.
 */
public class RefreshTokenResponse {
	/**
	 * Holds the new open key, not a status code.
	 */
	public String resultCode = "";
	public int rawCode;
	public String message = "";
}
