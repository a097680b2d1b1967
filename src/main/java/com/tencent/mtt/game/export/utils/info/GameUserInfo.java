/*
 * Stores a game user's account identity and converts it to and from JSON using the same seven
 * keys; the token field is neither read nor written. The account-type checks compare type against
 * the three ACCOUNT_TYPE constants, and the login-type and token-type getters are built on those
 * checks.
 */
package com.tencent.mtt.game.export.utils.info;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUserInfo implements Serializable {
	public static final long serialVersionUID = -7496334592638854401L;
	
	public static final int ACCOUNT_TYPE_QQ = 1;

	public static final int ACCOUNT_TYPE_WX = 2;

	public static final int ACCOUNT_TYPE_QQ_CONNECT = 3;

	public String nickName = "";  // 游戏昵称

	public String avatarUrl = ""; //游戏icon头像

	public int type = -1; // 账户类型

	public String qbId = ""; // mqquin

	public String qbOpenId = ""; // mqqopenid

	public String tencentUin = "";

	public String tencentToken = "";

	public static final int VALID_LOGIN = 0;

	public static final int VALID_LOGOUT = 1;

	public static final int VALID_KNOW = -1;

	/**
	 登录状态，取值见VALID_LOGIN、VALID_LOGOUT、VALID_KNOW
	 */
	public int valid = VALID_KNOW;

	public GameUserInfo(){}

	public GameUserInfo(JSONObject tencentUser) {
		// optInt and optString fall back to 0 and an empty string. A missing "type" therefore
		// gives 0, which matches no account type, and a missing "valid" gives 0, which equals
		// VALID_LOGIN rather than VALID_KNOW.
		this.type = tencentUser.optInt("type");
		this.tencentUin = tencentUser.optString("id");
		this.qbId = tencentUser.optString("qbid");
		this.qbOpenId = tencentUser.optString("qbopenid");
		this.nickName = tencentUser.optString("nickName");
		this.avatarUrl = tencentUser.optString("avatarUrl");
		this.valid = tencentUser.optInt("valid");
	}

	/**
	 * @Description: 判断是否QQ账号
	 * @returns boolean
	 */
	public boolean isQQAccount() {
		return isQQInnerAccount() || isQQConnectAccount();
	}

	/**
	 * @Description: 判断是否QQ内部账号
	 * @returns boolean
	 */
	public boolean isQQInnerAccount() {
		return type == ACCOUNT_TYPE_QQ;
	}

	/**
	 * @Description: 判断是否QQ互联账号
	 * @returns boolean
	 */
	public boolean isQQConnectAccount() {
		return type == ACCOUNT_TYPE_QQ_CONNECT;
	}

	/**
	 * @Description: 判断是否微信账号
	 * @returns boolean
	 */
	public boolean isWXAccount() {
		return type == ACCOUNT_TYPE_WX;
	}

	/**
	 * 获取登录类型字符串
	 */
	public String getLoginTypeString() {
		// Types 1 and 3 map to the first string. Every other type, including -1 and 0, maps to the
		// second.
		if (isQQAccount()) {
			return "qq";
		} else {
			return "wx";
		}
	}

	/**
	 * 获取主token类型
	 */
	public int getMainTokenType() {
		if (isQQInnerAccount()) {
			return ACCOUNT_TYPE_QQ;
		} else if (isQQConnectAccount()) {
			return ACCOUNT_TYPE_QQ_CONNECT;
		} else if (isWXAccount()) {
			return ACCOUNT_TYPE_WX;
		}
		// Reached for any type other than 1, 2 or 3, such as -1 or a 0 from a missing JSON key.
		return 0;
	}

	/**
	 * Checks only the two id fields and ignores valid and type. A user with valid set to
	 * VALID_LOGOUT still counts as logged in if both ids are non-empty.
	 */
	public boolean isLogined() {
		return !TextUtils.isEmpty(tencentUin)
				&& !TextUtils.isEmpty(qbId);
	}

	public JSONObject composeJSON() {
		JSONObject obj;
		try {
			obj = new JSONObject();
			obj.put("qbopenid", qbOpenId);
			obj.put("qbid", qbId);
			obj.put("type", type);
			obj.put("id", tencentUin);
			obj.put("avatarUrl", avatarUrl);
			obj.put("nickName", nickName);
			obj.put("valid", valid);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers receive null instead of an object if put throws JSONException.
			return null;
		}
	}

	@Override
	public String toString() {
		return "GameUserInfo [nickName=" + nickName + ", avatarUrl=" + avatarUrl + ", type=" + type + 
				", qbId=" + qbId + ", qbOpenId=" + qbOpenId + ", tencentUin=" + tencentUin + 
				", tencentToken=" + tencentToken + ", valid=" + valid + "]";
	}
}
