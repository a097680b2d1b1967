package com.tencent.mtt.game.base.model;

public class LoginResponse {
	public String userOpenId = "";
	public String accessToken = "";
	public String refreshToken = "";
	public int expireTime;
	/**
	 * Starts as "", like every string here.
	 */
	public String errorMessage = "";
}
