/*
 * Makes a StringRequest that is sent only once: each constructor sets a NoRetryPolicy after the
 * parent constructor has run, so it replaces the default retry policy.
 */
package com.evvenix.support.component.volley.toolbox;

import android.content.Context;

import com.evvenix.support.component.volley.NoRetryPolicy;
import com.evvenix.support.component.volley.Response;

import java.util.Map;

public class StringRequestWithoutRetry extends StringRequest {



	/**
	 * Makes a GET request by passing to the five-argument constructor, which sets the policy.
	 */
	public StringRequestWithoutRetry(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Context context) {
		this(Method.GET, url, listener, errorListener,context);
	}

	public StringRequestWithoutRetry(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,Context context) {
		super(method, url, listener, errorListener,context);
		this.setRetryPolicy(new NoRetryPolicy());
	}
	
	public StringRequestWithoutRetry(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener,Map<String,String> params,Context context) {
		super(method, url, listener, errorListener,params,context);
		this.setRetryPolicy(new NoRetryPolicy());
	}

}
