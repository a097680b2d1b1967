package com.tencent.mtt.game.base.model;

/**
 * Asks the game center for the friends of an open id, signed with sSignature.
 */
public class FriendRequest {
	public String sAppid = "";
	public String sQBOpenid = "";
	public String sQBOpenKey = "";
	public String sSignature = "";
	/**
	 * null until set, unlike the string fields, which start as "".
	 */
	public TokenInfo tokenInfo;
}
