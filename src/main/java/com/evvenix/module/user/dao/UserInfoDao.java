/*
 * Wraps the user-profile network calls: each public method fills a parameter map, usually setting
 * its "api" key, hands it to a GameApiClient post method with a tag, and routes the callbacks to
 * the mIRequestStatusListener inherited from BaseDao. Every callback passes the caller's
 * requestCode back, so one listener can tell several requests apart. A response string goes
 * through parseJsonObject into the bean type that method expects. Where the method has an
 * emptiness check, an empty body becomes onSuccess with null rather than an error. Network
 * failures go to onError with the VolleyError.
 */
package com.evvenix.module.user.dao;

import android.text.TextUtils;
import android.util.Log;

import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseObjectBean;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.MedalBaseBean;
import com.evvenix.module.user.bean.UserPropBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserInfoDao extends BaseDao {
	/**
	 * Log tag for the response and error lines written by saveUserInfo and setUserSignature.
	 */
	String TAG = "UserInfoDao";

	/**
	 * Posts a profile update through postUserServer under the caller's fragmentTag, and reads the
	 * reply as a BooleanBean.
	 */
	public void saveUserInfo(final int requestCode, Map<String, String> map, String fragmentTag) {
		// This writes into the caller's map, so that map is changed after the call and any earlier
		// "api" value is replaced.
		map.put("api", "user.setuserinfo");
		GameApiClient.postUserServer(map, fragmentTag, new Response.Listener<String>() {
			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}

			@Override
			public void onResponse(String response) {
				Log.i(TAG, "response:" + response);
				// TextUtils.isEmpty is true for both null and "", and either case still counts as
				// success with a null bean, so listeners must null-check the result.
				if (!TextUtils.isEmpty(response)) {
					BooleanBean booleanBean = (BooleanBean) parseJsonObject(response, BooleanBean.class);
					mIRequestStatusListener.onSuccess(requestCode, booleanBean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				Log.i(TAG, "error:" + e.getMessage());
				mIRequestStatusListener.onError(e, requestCode);
			}
		});

	}

	/**
	 * Same flow as saveUserInfo but for user.setusersignature; the signature value comes only from
	 * the caller's map, since only "api" is added here.
	 */
	public void setUserSignature(final int requestCode, Map<String, String> map, String fragmentTag) {
		map.put("api", "user.setusersignature");
		GameApiClient.postUserServer(map, fragmentTag, new Response.Listener<String>() {
			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}

			@Override
			public void onResponse(String response) {
				Log.i(TAG, "response:" + response);
				if (!TextUtils.isEmpty(response)) {
					BooleanBean booleanBean = (BooleanBean) parseJsonObject(response, BooleanBean.class);
					mIRequestStatusListener.onSuccess(requestCode, booleanBean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError e) {
				Log.i(TAG, "error:" + e.getMessage());
				mIRequestStatusListener.onError(e, requestCode);
			}
		});

	}

	// 获取其他用户的详细信息
	public void getOtherUserInfo(final int requestCode, Map<String, String> map) {
		// No "api" key is added here, so the endpoint comes only from the caller's map; the tag is
		// fixed to "UserFragment" rather than passed in.
		GameApiClient.post(map, "UserFragment", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					UserBean userBean = (UserBean) parseJsonObject(response, UserBean.class);
					mIRequestStatusListener.onSuccess(requestCode, userBean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}

			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				mIRequestStatusListener.onError(e, requestCode);
			}
		});

	}

	// 发送关注请求
	public void sendAttentionOperate(final int requestCode, Map<String, String> map) {
		// The follow request also takes its endpoint from the caller's map, and its reply is read
		// as a BooleanBean.
		GameApiClient.post(map, "UserFragment", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					BooleanBean booleanBean = (BooleanBean) parseJsonObject(response, BooleanBean.class);
					mIRequestStatusListener.onSuccess(requestCode, booleanBean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}

			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				mIRequestStatusListener.onError(e, requestCode);
			}
		});

	}

	// 上传图片
	public void upLoadImage(final int requestCode, File imageFile, Map<String, String> params) {
		// Uploads the file together with params to URLHelper.USER_API_URL under the tag
		// "upLoadImage"; the reply is read as a BaseObjectBean.
		GameApiClient.postFileWithTagAndUrl(new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					BaseObjectBean baseObjectBean = (BaseObjectBean) parseJsonObject(response, BaseObjectBean.class);
					mIRequestStatusListener.onSuccess(requestCode, baseObjectBean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}

			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				mIRequestStatusListener.onError(e, requestCode);
			}

		}, imageFile, params, "upLoadImage", URLHelper.USER_API_URL);

	}

	// 获取用户信息
	public void getUserInfoHelper(final int requestCode, Map<String, String> map) {
		// Same request shape as getOtherUserInfo: the endpoint comes from the caller's map and the
		// reply is parsed as a UserBean.
		GameApiClient.post(map, "UserFragment", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					UserBean userBean = (UserBean) parseJsonObject(response, UserBean.class);
					mIRequestStatusListener.onSuccess(requestCode, userBean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}

			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				mIRequestStatusListener.onError(e, requestCode);
			}
		});
	}

	// 查询用户道具信息
	public void getUserPropInfo(HashMap<String, String> params, final int requestCode, boolean isNeedCache) {
		// This overwrites any "api" value already in the caller's HashMap.
		params.put("api", "useritem.useritemcheck");
		GameApiClient.post(params, "UserFragment", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// This method has no empty-body branch, so the raw response goes straight to
				// parseJsonObject.
				UserPropBean userPropBean = (UserPropBean) parseJsonObject(response, UserPropBean.class);
				mIRequestStatusListener.onSuccess(requestCode, userPropBean);
			}

			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				mIRequestStatusListener.onError(e, requestCode);
			}
		});
	}

	// 使用昵称卡，修改昵称
	public void changeUserNickname(HashMap<String, String> params, final int requestCode) {
		// The reply to the nickname change is parsed as a UserPropBean, the same bean as the prop
		// query above.
		params.put("api", "useritem.changenickname");
		GameApiClient.post(params, "UserFragment", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				UserPropBean userPropBean = (UserPropBean) parseJsonObject(response, UserPropBean.class);
				mIRequestStatusListener.onSuccess(requestCode, userPropBean);
			}

			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				mIRequestStatusListener.onError(e, requestCode);
			}
		});

	}

	// 获取荣誉勋章
	public void getUserMedal(final int requestCode, String u_id) {
		// Builds its own map, so only the api name and the given user id are sent; the caller's
		// data is not touched.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", "center.myhonor");
		params.put("params[user_id]", u_id);
		// Unlike the other methods, this one posts through postReqWithUrl to
		// URLHelper.USER_API_URL, with the boolean argument set to false.
		GameApiClient.postReqWithUrl(params, "UserFragment", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MedalBaseBean medalBaseBean = (MedalBaseBean) parseJsonObject(response, MedalBaseBean.class);
				mIRequestStatusListener.onSuccess(requestCode, medalBaseBean);
			}

			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				mIRequestStatusListener.onError(e, requestCode);
			}
		}, false, URLHelper.USER_API_URL);
	}
}
