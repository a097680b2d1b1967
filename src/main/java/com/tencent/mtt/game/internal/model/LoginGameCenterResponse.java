package com.tencent.mtt.game.internal.model;

import com.tencent.mtt.game.base.model.LoginResponse;

/**
 * The game center's login answer as the login result needs it.
 */
public class LoginGameCenterResponse {
	public String openId = "";
	public String token = "";
	public int tokenType;
	public int expireTime;
	public String extra = "";

	public LoginGameCenterResponse(LoginResponse response) {
		// tokenType is not taken from the response and stays 0. The refresh token travels in
		// extra.
		this.openId = response.userOpenId;
		this.token = response.accessToken;
		this.expireTime = response.expireTime;
		this.extra = response.refreshToken;
	}

	@Override
	public String toString() {
		// The token and extra are left out of this text.
		return "LoginGameCenterResponse [openId=" + openId + ", tokenType=" + tokenType + ", expireTime=" + expireTime + "]";
	}
}
