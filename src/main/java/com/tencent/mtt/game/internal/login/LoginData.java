package com.tencent.mtt.game.internal.login;

import com.tencent.mtt.game.export.GameStartInfo;

import org.json.JSONObject;

/**
 * What a game asks the login for, and what the login answers.
 */
public class LoginData {

	/**
	 * Built from the game's login JSON: appid, appsig, appsigData and loginType ("qq" or "wx").
	 */
	public static class LoginRequestData {
		/**
		 * Empty rather than null until set, so callers can read these without null checks.
		 */
		public String appId = "";
		public String loginType = "";
		public String session = "";
		public String source = "";
		public String flags = "";
		/**
		 * Neither startInfo nor cacheChecked comes from the JSON; the caller fills them.
		 */
		public GameStartInfo startInfo;
		public boolean cacheChecked;

		public LoginRequestData() {
		}

		public LoginRequestData(JSONObject json) {
			// optString gives "" for a missing key, so absent fields stay empty strings. "appsig"
			// lands in source and "appsigData" in flags; "session" is read as well.
			this.appId = json.optString("appid");
			this.source = json.optString("appsig");
			this.flags = json.optString("appsigData");
			this.loginType = json.optString("loginType");
			this.session = json.optString("session");
		}
	}

	/**
	 * resultCode is a GameResultCode; the account fields are set on success only.
	 */
	public static class LoginResultData {
		public int resultCode;
		public String message = "";
		public String qbOpenId = "";
		public String nickName = "";
		public String avatarUrl = "";
		public String qbOpenKey = "";
		public int tokenType;
		public long expireTime;
		public String qbId = "";
		public String appId = "";
		public String extra = "";

		public LoginResultData(int resultCode, String message) {
			this.resultCode = resultCode;
			this.message = message;
		}

		public LoginResultData(int resultCode, String message, String qbOpenId, String nickName, String avatarUrl,
				String qbOpenKey, int tokenType, long expireTime, String qbId, String appId, String extra) {
			// resultCode and message are set first. The account fields then overwrite their empty
			// defaults.
			this(resultCode, message);
			this.qbOpenId = qbOpenId;
			this.nickName = nickName;
			this.avatarUrl = avatarUrl;
			this.qbOpenKey = qbOpenKey;
			this.tokenType = tokenType;
			this.expireTime = expireTime;
			this.qbId = qbId;
			this.appId = appId;
			this.extra = extra;
		}
	}
}
