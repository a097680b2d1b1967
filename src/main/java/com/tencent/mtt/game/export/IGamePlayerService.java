/*
 * Host-side service that a game player calls for login, user info, token refresh, logout, friend
 * lists, payment, sharing, shortcut creation and login-type queries. Each request method delivers
 * its outcome through a ValueCallback typed to one of the nested result classes. Each result class
 * can be built from fields or parsed from a JSONObject, and composeJSON writes it back out.
 * Parsing uses opt lookups, so a missing key yields a default instead of an exception: result
 * falls back to -1 or -2, and strings fall back to empty.
 */
package com.tencent.mtt.game.export;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public interface IGamePlayerService {
	
	/**
	 * Status, message and a raw list that composeJSON requires to hold only LoginType objects.
	 */
	public static class AvailableLoginTypeResult implements Jsonifyable {
		
		public int result;
		public String msg;
		public List loginTypes;
		
		public AvailableLoginTypeResult(int result, String msg, List loginTypes) {
			this.result = result;
			this.msg = msg;
			this.loginTypes = loginTypes;
		}

		/**
		 * A fresh list is always allocated, so loginTypes is never null after this constructor.
		 * Array entries that are not objects are skipped, and a missing loginTypes key leaves the
		 * list empty.
		 */
		public AvailableLoginTypeResult(JSONObject json) {
			this.result = json.optInt("result", -1);
			this.msg = json.optString("msg");
			loginTypes = new ArrayList();
			JSONArray values = json.optJSONArray("loginTypes");
			if (values != null) {
				for (int i = 0; i < values.length(); i++) {
					JSONObject value = values.optJSONObject(i);
					if (value != null) {
						loginTypes.add(new LoginType(value));
					}
				}
			}
		}

		/**
		 * A null list is written as an empty array. Each element is cast to LoginType, so any
		 * other element type throws ClassCastException.
		 */
		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("result", result);
			json.put("msg", msg);
			JSONArray loginTypeList = new JSONArray();
			if (this.loginTypes != null) {
				for (Object loginType : loginTypes) {
					loginTypeList.put(((LoginType) loginType).composeJSON());
				}
			}
			json.put("loginTypes", loginTypeList);
			return json;
		}
	}
	
	/**
	 * Profile fields, where -1 in isVip means unset; fillJSON writes only the fields that are set.
	 */
	public static class UserInfoData {
		
		public String nickName, avatarUrl, sex;
		public String city, language;
		public int isVip = -1;
		public String province, country;
		
		public UserInfoData() {}
		
		/**
		 * Every field is read from the top level of the given object, not from a nested one.
		 * Absent strings become empty, and an absent isVip becomes -1.
		 */
		public UserInfoData(JSONObject json) {
			this.nickName = json.optString("nickName");
			this.avatarUrl = json.optString("avatarUrl");
			this.sex = json.optString("sex");
			this.city = json.optString("city");
			this.language = json.optString("language");
			this.isVip = json.optInt("isVip", -1);
			this.province = json.optString("province");
			this.country = json.optString("country");
		}
		
		/**
		 * Merges into the caller's object instead of creating one. Empty or null strings and a
		 * negative isVip are omitted.
		 */
		public void fillJSON(JSONObject json) throws JSONException {
			if (!TextUtils.isEmpty(nickName)) {
				json.put("nickName", nickName);
			}
			if (!TextUtils.isEmpty(avatarUrl)) {
				json.put("avatarUrl", avatarUrl);
			}
			if (!TextUtils.isEmpty(sex)) {
				json.put("sex", sex);
			}
			if (!TextUtils.isEmpty(city)) {
				json.put("city", city);
			}
			if (!TextUtils.isEmpty(language)) {
				json.put("language", language);
			}
			if (isVip >= 0) {
				json.put("isVip", isVip);
			}
			if (!TextUtils.isEmpty(province)) {
				json.put("province", province);
			}
			if (!TextUtils.isEmpty(country)) {
				json.put("country", country);
			}
		}
	}
	
	public static class UserInfoResult implements Jsonifyable {
		
		public int result;
		public String msg;
		public UserInfoData info;
		
		public UserInfoResult(int result, String msg, UserInfoData info) {
			this.result = result;
			this.msg = msg;
			this.info = info;
		}

		/**
		 * The profile is parsed from the same flat object as result and msg, mirroring
		 * composeJSON, so info is never null after parsing.
		 */
		public UserInfoResult(JSONObject json) {
			this.result = json.optInt("result", -1);
			this.msg = json.optString("msg");
			this.info = new UserInfoData(json);
		}
		
		/**
		 * For example, result 0, msg "ok" and an info holding only nickName "A" give
		 * {"result":0,"msg":"ok","nickName":"A"}. A null info yields only result and msg.
		 */
		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("result", result);
			json.put("msg", msg);
			if (info != null) {
				info.fillJSON(json);
			}
			return json;
		}
	}
	
	public static class RefreshTokenResult implements Jsonifyable {
		
		public int result;
		public String msg;
		public String qbopenkey;
		public long expire;
		public JSONObject ext; //optional
		public String rspsig;
		
		public RefreshTokenResult(int result, String msg, String qbopenkey, long expire, String rspsig) {
			this(result, msg, qbopenkey, expire, null, rspsig);
		}
		
		public RefreshTokenResult(int result, String msg, String qbopenkey, long expire, JSONObject ext, String rspsig) {
			this.result = result;
			this.msg = msg;
			this.qbopenkey = qbopenkey;
			this.expire = expire;
			this.ext = ext;
			this.rspsig = rspsig;
		}

		/**
		 * expire passes through optInt, so only int-range values survive parsing, whereas
		 * LoginResult reads expire with optLong.
		 */
		public RefreshTokenResult(JSONObject json) {
			this.result = json.optInt("result", -2);
			this.msg = json.optString("msg");
			this.qbopenkey = json.optString("qbopenkey");
			this.expire = json.optInt("expire");
			this.ext = json.optJSONObject("ext");
			this.rspsig = json.optString("rspsig");
		}
		
		/**
		 * The status is written under both stResult and result, and expire under both expire and
		 * expireIn, so readers of either key see the same value. Unlike the other results, ext is
		 * nested as an object here, not as a string.
		 */
		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("stResult", result);
			json.put("result", result);
			json.put("msg", msg);
			json.put("qbopenkey", qbopenkey);
			json.put("expire", expire);
			json.put("expireIn", expire);
			if (this.ext != null) {
				json.put("ext", ext);
			}
			json.put("rspsig", rspsig);
			return json;
		}
	}
	
	public static class LogoutResult implements Jsonifyable {
		
		public int result;
		public String msg;
		
		public LogoutResult(int result, String msg) {
			this.result = result;
			this.msg = msg;
		}
		
		public LogoutResult(JSONObject json) {
			this.result = json.optInt("result", -2);
			this.msg = json.optString("msg");
		}

		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("result", result);
			json.put("msg", msg);
			return json;
		}
	}
	
	/**
	 * One login option; the nickname and avatar travel in JSON inside a nested accInfo object.
	 */
	public static class LoginType implements Jsonifyable {

		public String loginType;
		public String nickName;
		public String avatarUrl;

		public LoginType(String loginType) {
			this.loginType = loginType;
			this.nickName = "";
			this.avatarUrl = "";
		}

		public LoginType(String loginType, String nickName, String avatarUrl) {
			this.loginType = loginType;
			this.nickName = nickName;
			this.avatarUrl = avatarUrl;
		}
		
		/**
		 * Without accInfo, nickName and avatarUrl are both empty strings, never null.
		 */
		public LoginType(JSONObject json) {
			this.loginType = json.optString("loginType");
			JSONObject accInfo = json.optJSONObject("accInfo");
			String nickName = "";
			String avatarUrl = "";
			if (accInfo != null) {
				nickName = accInfo.optString("nickName");
				avatarUrl = accInfo.optString("avatarUrl");
			}
			this.nickName = nickName;
			this.avatarUrl = avatarUrl;
		}

		/**
		 * accInfo is written only when nickName is non-empty, so an avatar without a nickname is
		 * dropped. A null avatarUrl is written as an empty string.
		 */
		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("loginType", this.loginType);
			if (!TextUtils.isEmpty(this.nickName)) {
				JSONObject accInfo = new JSONObject();
				accInfo.put("nickName", this.nickName);
				accInfo.put("avatarUrl", !TextUtils.isEmpty(this.avatarUrl) ? this.avatarUrl : "");
				json.put("accInfo", accInfo);
			}
			return json;
		}
	}
	
	/**
	 * JSON keys differ from the field names: userId maps to qbopenid, nick to nickName and token
	 * to qbopenkey.
	 */
	public static class LoginResult implements Jsonifyable {
		
		public int result;
		public String msg;
		public String userId;
		public String nick;
		public String avatarUrl;
		public String token;
		public long expire;
		public String refreshToken;
		public JSONObject ext; //optional
		public String rspsig;
		
		public LoginResult(int result, String msg, String userId, String nick, String avatarUrl, String token,
				long expire, String refreshToken, String rspsig) {
			this(result, msg, userId, nick, avatarUrl, token, expire, refreshToken, null, rspsig);
		}
		
		public LoginResult(int result, String msg, String userId, String nick, String avatarUrl, String token,
				long expire, String refreshToken, JSONObject ext, String rspsig) {
			this.result = result;
			this.msg = msg;
			this.userId = userId;
			this.nick = nick;
			this.avatarUrl = avatarUrl;
			this.token = token;
			this.expire = expire;
			this.refreshToken = refreshToken;
			this.ext = ext;
			this.rspsig = rspsig;
		}
		
		/**
		 * ext is not read here although composeJSON writes it, so a parsed LoginResult always has
		 * a null ext.
		 */
		public LoginResult(JSONObject json) {
			this.result = json.optInt("result", -2);
			this.msg = json.optString("msg");
			this.userId = json.optString("qbopenid");
			this.nick = json.optString("nickName");
			this.avatarUrl = json.optString("avatarUrl");
			this.token = json.optString("qbopenkey");
			this.expire = json.optLong("expire");
			this.refreshToken = json.optString("refreshToken");
			this.rspsig = json.optString("rspsig");
		}
		
		/**
		 * ext is written as its string form, not as a nested object.
		 */
		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("result", result);
			json.put("msg", msg);
			json.put("qbopenid", userId);
			json.put("nickName", nick);
			json.put("avatarUrl", avatarUrl);
			json.put("qbopenkey", token);
			json.put("expire", expire);
			json.put("refreshToken", refreshToken);
			if (this.ext != null) {
				json.put("ext", ext.toString());
			}
			json.put("rspsig", rspsig);
			return json;
		}
	}
	
	public static class GetFriendIdsResult implements Jsonifyable {
		
		public int result;
		public String msg;
		public List friendIds;
		public JSONObject ext; //optional

		public GetFriendIdsResult(int result, String msg, List friendIds) {
			this(result, msg, friendIds, null);
		}
		
		public GetFriendIdsResult(int result, String msg, List friendIds, JSONObject ext) {
			this.result = result;
			this.msg = msg;
			this.friendIds = friendIds;
			this.ext = ext;
		}
		
		/**
		 * friendIds is created only when the first non-empty id appears, so it stays null when the
		 * friends array is missing or yields no usable ids. A JSONException on an entry is
		 * printed, and that entry is skipped. For example, ["a",""] gives the list ["a"].
		 */
		public GetFriendIdsResult(JSONObject json) {
			this.result = json.optInt("result", -2);
			this.msg = json.optString("msg");
			this.ext = json.optJSONObject("ext");
			JSONArray fids = json.optJSONArray("friends");
			if (fids != null) {
				for (int i = 0; i < fids.length(); i++) {
					String fid = "";
					try {
						fid = fids.getString(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(fid)) {
						if (friendIds == null) {
							friendIds = new ArrayList(); 
						}
						friendIds.add(fid);
					}
				}
			}
		}
		
		/**
		 * Elements are cast to String, so the list must hold only strings. A null list is written
		 * as an empty friends array.
		 */
		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("result", result);
			json.put("msg", msg);
			JSONArray onlyAppFids = new JSONArray();
			if (this.friendIds != null) {
				for (Object fid : friendIds) {
					onlyAppFids.put((String) fid);
				}
			}
			json.put("friends", onlyAppFids);
			if (this.ext != null) {
				json.put("ext", ext.toString());
			}
			return json;
		}
	}
	
	public static class CreateShortCutResult implements Jsonifyable {
		
		public int result;
		public String msg;
        
		public CreateShortCutResult(int result, String msg) {
			this.result = result;
			this.msg = msg;
		}
		
		public CreateShortCutResult(JSONObject json) {
			this.result = json.optInt("result", -2);
			this.msg = json.optString("msg");
		}

		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("result", result);
			json.put("msg", msg);
			return json;
		}
	}
	
	public static class PayResult implements Jsonifyable {
		
		public int result;
		public String msg;
		public int amountPaid; //amount paid
		public JSONObject ext; //optional
		
		public PayResult(int result, String msg, int amountPaid) {
			this(result, msg, amountPaid, null);
		}

		public PayResult(int result, String msg, int amountPaid, JSONObject ext) {
			this.result = result;
			this.msg = msg;
			this.amountPaid = amountPaid;
			this.ext = ext;
		}
		
		/**
		 * amountPaid travels under the key realSaveNum in both directions. A missing realSaveNum
		 * reads as 0.
		 */
		public PayResult(JSONObject json) {
			this.result = json.optInt("result", -2);
			this.msg = json.optString("msg");
			this.amountPaid = json.optInt("realSaveNum");
			this.ext = json.optJSONObject("ext");
		}
		
		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("result", result);
			json.put("msg", msg);
			json.put("realSaveNum", amountPaid);
			if (this.ext != null) {
				json.put("ext", ext.toString());
			}
			return json;
		}
	}
		
	public static class ShareResult implements Jsonifyable {

		public int result;
		public int app;
		public JSONObject ext; //optional
		
		public ShareResult(int result, int app) {
			this(result, app, null);
		}

		public ShareResult(int result, int app, JSONObject ext) {
			this.result = result;
			this.app = app;
			this.ext = ext;
		}

		/**
		 * Only result and app are read, so ext stays null even though composeJSON writes it as a
		 * string.
		 */
		public ShareResult(JSONObject json) {
			this.result = json.optInt("result", -2);
			this.app = json.optInt("app");
		}

		public JSONObject composeJSON() throws JSONException {
			JSONObject json = new JSONObject();
			json.put("result", result);
			json.put("app", app);
			if (this.ext != null) {
				json.put("ext", ext.toString());
			}
			return json;
		}
	}
	
	/**
	 * Implemented by every nested result class and by LoginType, so any of them can be serialized
	 * through composeJSON.
	 */
	interface Jsonifyable {
		public JSONObject composeJSON() throws JSONException;
	}
	
	/**
	 * The failure codes here differ from the same-named ones in IGamePlayerClient. For example,
	 * NOT_ENOUGH_SPACE is -2 here and -3 there, so codes from one set must not be compared with
	 * the other.
	 */
	static final int DOWNLOAD_PLUGIN_START = 2;
	/** 下载引擎插件的过程状态 */
	static final int DOWNLOADING_PLUGIN = 3;
	static final int LOADING_PLUGIN = 4;
	/** 引擎加载成功 */
	static final int LOADED_GAME_ENGINE = 5;
	/** 开始加载游戏资源 */
	static final int LOAD_STARTED_GAME_RESOURCES = 6;
	/** 加载游戏资源的过程状态 */
	static final int LOADING_GAME_RESOURCES = 7;
	/** 资源加载成功 */
	static final int LOADED_GAME_RESOURCES = 8;

	/** 准备开始 */
	static final int LOAD_PREPARE = 1;
	/** 错误的异常码 */
	static final int LOAD_FAILED_ERROR_LOADING_GAME_ENGINE = -1;
	/** 磁盘空间不足 */
	static final int LOAD_FAILED_ERROR_NOT_ENOUGH_SPACE = -2;
	/** 加载中止 */
	static final int LOAD_FAILED_ABORTED = -3;

	/**
	 * 创建快捷方式
	 */
	void doCreateShortCut(String gameInfo, Bitmap bitMap, ValueCallback<CreateShortCutResult> callback, String exParams);

	/**
	 * 登录
	 */
	void doLogin(String gameId, String reqUrl, String loginParam, String exParams,
			ValueCallback<LoginResult> callback, String uniqValue);

	/**
	 * 获取用户信息
	 */
	void doGetUserInfo(String gameId, String reqUrl, String userInfoParam, ValueCallback<UserInfoResult> callback, String uniqValue);

	/**
	 * 刷新登录token
	 */
	void doRefreshToken(String gameId, String reqUrl, String tokenParam, ValueCallback<RefreshTokenResult> callback, String exParams);

	/**
	 * 登出
	 */
	void doLogout(String gameId, String reqUrl,  String loginOutParam, ValueCallback<LogoutResult> logoutResultValueCallback, String exParams);

	/**
	 * 获取好友id列表
	 */
	void doGetFriendIds(String gameId, String reqUrl, String friendParam, String logoutParams, ValueCallback<GetFriendIdsResult> callback, String uniqValue);

	/**
	 * 支付
	 */
	void doPay(String gameId, String reqUrl, String payParam, String payParams2, String payParams3, String payParams4, int amount, long price, String currencyType, ValueCallback<PayResult> payResultValueCallback, String exParams);

	/**
	 * 分享
	 */
	void doShare(String gameId, String reqUrl, String sharePara, String sharePara2, String sharePara3, String sharePara4, int channel, ValueCallback<ShareResult> shareResultValueCallback, String exParams);

	/**
	 * Answers through an AvailableLoginTypeResult, whose JSON form nests each option's account
	 * info under accInfo.
	 */
	void doGetAvailableLoginType(String gameId, ValueCallback<AvailableLoginTypeResult> availableLoginTypeResultValueCallback, String exParams);

}
