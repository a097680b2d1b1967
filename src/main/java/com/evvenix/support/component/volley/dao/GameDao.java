/*
 * DAO for the ad list: getHeroAdvertList posts an "ad.list" request and forwards the start,
 * parsed-success and error callbacks to the listener with the caller's request code; onDestroy
 * cancels by tag and drops the listener.
 */
package com.evvenix.support.component.volley.dao;

import android.content.Context;

import com.evvenix.bean.AdvertDataBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

public class GameDao extends BaseDao {

	private Context mContext;

	public GameDao(Context mContext) {
		this.mContext = mContext;
	}


	public void getHeroAdvertList(HashMap<String, String> conditions,
			final int requestCode , boolean cache, String tag) {
		// Changes the caller's map in place; a null map throws here.
		conditions.put("api", "ad.list");
		GameApiClient.post(conditions,tag,
			new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					AdvertDataBean data = parseJsonObject(response, AdvertDataBean.class);
					// data is null if parsing fails; setListener must be called before requesting,
					// or this call throws NullPointerException.
					mIRequestStatusListener.onSuccess(requestCode, data);
				}

				@Override
				public void onStart() {
					mIRequestStatusListener.onStart(requestCode);
				}
			},
			new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					mIRequestStatusListener.onError(error, requestCode);
				}
			}, cache);
	}


	/**
	 * 通过 tag 取消掉当前请求数据
	 * 此处Tag 值需要跟请求 Tag 值一致,否则请求实例取消不到
	 */
	public void onDestroy(String tag) {
		GameApiClient.cancelPost(tag);
		mIRequestStatusListener = null;
	}

}
