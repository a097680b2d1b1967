/*
 * Requests the live-room count for the rooms the signed-in user follows, and returns it as a
 * UserVideoLiveBean through the inherited listener, keyed by requestCode; an empty body yields
 * onSuccess with null.
 */
package com.evvenix.module.user.dao;

import android.text.TextUtils;

import com.evvenix.base.AppEngine;
import com.evvenix.module.user.bean.UserVideoLiveBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class UserVideoLiveDao extends BaseDao {

	public void getVideoLive(final int requestCode, String fragmentTag, boolean isUseCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", "liveshow.getuserfocusroomnum");
		// The user id is read from AppEngine at call time, so the request is for whoever is logged
		// in when this runs.
		params.put("params[user_id]", AppEngine.getInstance().getUserInfoHelper().getUserId());
		// isUseCache is passed unchanged as the last argument of GameApiClient.post.
		GameApiClient.post(params, fragmentTag, new Response.Listener<String>() {
			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					UserVideoLiveBean videoLiveBean = (UserVideoLiveBean) parseJsonObject(response, UserVideoLiveBean.class);
					mIRequestStatusListener.onSuccess(requestCode, videoLiveBean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mIRequestStatusListener.onError(error, requestCode);
			}
		}, isUseCache);

	}
}
