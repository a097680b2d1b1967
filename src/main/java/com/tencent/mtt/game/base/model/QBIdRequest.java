package com.tencent.mtt.game.base.model;

/**
 * Asks the id center for the qbId of a QQ or WeChat user (loginType "qq" or "wx").
 */
public class QBIdRequest {
	public String uin = "";
	/**
	 * Only "qq" or "wx" are meant here.
	 */
	public String loginType = "";
	public TokenInfo tokenInfo;
}
