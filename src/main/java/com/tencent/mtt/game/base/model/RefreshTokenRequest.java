package com.tencent.mtt.game.base.model;

/**
 * Asks the game center to refresh the token of qbOpenId. retryTask is what resubmits it with a
 * fresh host token.
 */
public class RefreshTokenRequest {
	public String guid = "";
	public String qbId = "";
	public String qbOpenId = "";
	public String signature = "";
	public String channel = "";
	public String accountQbId = "";
	public String tencentUin = "";
	public TokenInfo tokenInfo;
	public boolean isRetry;
	/**
	 * Typed Object, so whoever resubmits must cast it. isRetry marks the resubmitted request.
	 */
	public Object retryTask;
}
