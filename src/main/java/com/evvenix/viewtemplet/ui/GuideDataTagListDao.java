/*
 * Requests the guide tag list from the API and reports each stage to the listener held by the base
 * class. getGuideTagList writes the api name into the caller's params map and then posts it.
 * Start, parsed success and both kinds of failure are each forwarded only when a listener is set.
 */
package com.evvenix.viewtemplet.ui;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.viewtemplet.bean.GuideTagBean;

import java.util.HashMap;

/**
 * 获取标签列表
 */
public class GuideDataTagListDao extends BaseDao {
	/**
	 * 获取标签列表
	 * 
	 * @param params
	 *            参数列表
	 * @param requestCode
	 *            请求码
	 * @param canCache
	 *            是否缓存
	 */
	public void getGuideTagList(final HashMap<String, String> params, final int requestCode, boolean canCache) {
		// 添加协议必须参数
		params.put("api", "guidedata.taglist");

		// canCache goes straight to the client, and requestCode is echoed back in every callback
		// so callers can tell requests apart.
		GameApiClient.post(params, "guidedata.taglist", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				GuideTagBean bean = parseJsonObject(response, GuideTagBean.class);
				// Only code "200" reaches onSuccess. An unparseable or non-200 reply goes to
				// onError with no VolleyError, as in ViewTempletDao.
				if (bean != null && "200".equals(bean.getCode())) {
					if (mIRequestStatusListener != null) {
						mIRequestStatusListener.onSuccess(requestCode, bean);
					}
				} else if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onError(null, requestCode);
				}
			}

			@Override
			public void onStart() {
				if (mIRequestStatusListener != null) {
					mIRequestStatusListener.onStart(requestCode);
				}
			}
		}, new Response.ErrorListener() {
			// Transport failures carry Volley's error, unlike the parse failures above.
			@Override
			public void onErrorResponse(VolleyError error) {
				if(mIRequestStatusListener != null){
					mIRequestStatusListener.onError(error,requestCode);
				}
			}
		}, canCache);

	}
}
