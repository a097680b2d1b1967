package com.tencent.mtt.game.base.api;

public interface ResultCallback {
	void onCancel(Object request,int errorCode, String msg);
	
	void onFailure(Object request, int errorCode, String msg);
	
	void onResult(Object request, Object o);

	/**
	 * Unlike the other three methods, onSuccess receives no request object.
	 */
	void onSuccess(Object o);
}
