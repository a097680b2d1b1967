package com.tencent.mtt.game.base.model;

/**
 * A host login token: its type, value and the host app id it was issued for.
 */
public class TokenInfo {
	public int tokenType;
	public String token = "";
	/**
	 * The host app's id, which is not the game's id.
	 */
	public String appId = "";
}
