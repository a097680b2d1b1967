/*
 * Factory methods that wrap caller listeners in string requests and read the server's JSON
 * envelope before the caller sees it. In the two checked factories, only a code of "200" reaches
 * the success listener. Any other code, or a body that cannot be parsed, becomes a VolleyError for
 * the error listener, while transport errors pass straight through. createStringRequest also
 * passes check_timestamp from code 1021 replies to CheckClockManager. The open-sdk factory
 * delivers every reply as a success and only adds a toast for some codes.
 */
package com.evvenix.support.component.volley;

import android.content.Context;

import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.Response.ErrorListener;
import com.evvenix.support.component.volley.Response.Listener;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.support.component.volley.dao.CheckClockManager;
import com.evvenix.support.component.volley.toolbox.StringRequest;
import com.evvenix.support.component.volley.toolbox.StringRequestWithoutRetry;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameStringRequest {

	public static StringRequest createStringRequest(int post, String stringPostUrl, final Listener<String> listener,
			final ErrorListener errorListener, Map<String, String> map, final Context context) {
		// handelPost receives the map that becomes the body, before the request is built.
		ApiCommonHandel.handelPost(map);
		return new StringRequest(post, stringPostUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject res = new JSONObject(response);
					String code = res.optString("code");
					String message = res.optString("message");
					// A missing code also counts as an error, since optString returns "" for it.
					// For example, code "1021" with message m gives VolleyError(m) with errorCode
					// "1021".
					if (!"200".equals(code)) {
						if ("1021".equals(code)) {
							try {
								// Reads check_timestamp (0 if absent) and passes it to
								// CheckClockManager before the error is reported.
								JSONObject allRes = new JSONObject(response);
								long timeStamp = allRes.optLong("check_timestamp");
								CheckClockManager.adjustDiffTime(context, timeStamp);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (errorListener != null) {
							VolleyError error = new VolleyError(message);
							error.setErrorCode(code);
							errorListener.onErrorResponse(error);
						}
						return;
					}

					if ("200".equals(code)) {
						if (listener != null) {
							listener.onResponse(response);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (errorListener != null) {
						errorListener.onErrorResponse(new VolleyError(e.getMessage()));
					}
				}
			}

			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}
		}, new ErrorListener() {
			// Transport failures skip the code check and reach errorListener unchanged.
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorListener != null) {
					errorListener.onErrorResponse(error);
				}
			}
		}, map, context);
	}

	public static StringRequest createStringRequestForOpenSdk(int post, String stringPostUrl,
			final Listener<String> listener, final ErrorListener errorListener, Map<String, String> map,
			final Context context) {
		ApiCommonHandel.handelPost(map);
		return new StringRequest(post, stringPostUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Every reply reaches listener whatever its code; codes 1020 and 1021 only add a
				// toast of the server message, and a null parse result skips the toast.
				BaseBean baseBean = BaseDao.parseJsonObject(response, BaseBean.class);
				if (baseBean != null && ("1020".equals(baseBean.getCode()) || "1021".equals(baseBean.getCode()))) {
					ToastUtil.showToast(context, baseBean.getMessage());
				}
				if (listener != null) {
					listener.onResponse(response);
				}
			}

			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorListener != null) {
					errorListener.onErrorResponse(error);
				}
			}
		}, map, context);
	}

	/**
	 * 创建不重试的字符串请求
	 */
	public static StringRequestWithoutRetry createStringRequestWithoutRetry(int post, String stringPostUrl,
			final Listener<String> listener, final ErrorListener errorListener, Map<String, String> map,
			final Context context) {
		// Same code check as createStringRequest, but without handelPost and without the 1021
		// clock adjustment.
		return new StringRequestWithoutRetry(post, stringPostUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject res = new JSONObject(response);
					String code = res.optString("code");
					String message = res.optString("message");
					if (!"200".equals(code)) {
						if (errorListener != null) {
							VolleyError error = new VolleyError(message);
							error.setErrorCode(code);
							errorListener.onErrorResponse(error);
						}
						return;
					}

					if ("200".equals(code)) {
						if (listener != null) {
							listener.onResponse(response);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (errorListener != null) {
						errorListener.onErrorResponse(new VolleyError(e.getMessage()));
					}
				}
			}

			public void onStart() {
				if (listener != null) {
					listener.onStart();
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (errorListener != null) {
					errorListener.onErrorResponse(error);
				}
			}
		}, map, context);
	}

}
