/*
 * Callback contract that passes an int requestCode at start, success and error, so one listener
 * can serve several requests.
 */
package com.evvenix.support.component.volley;

import com.evvenix.bean.BaseBean;

/** 
 * 请求状态监听
 * 
 */
public interface IRequestStatusListener {

	public void onStart(int requestCode);

	/**
	 * request success
	 * 
	 * @param requestCode
	 */
	public void onSuccess(int requestCode, BaseBean BaseBean);

	/**
	 * request fail
	 */
	public void onError(VolleyError error, int requestCode);
}
