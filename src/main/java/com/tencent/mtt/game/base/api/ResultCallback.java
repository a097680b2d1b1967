package com.tencent.mtt.game.base.api;

/**
 * Q is the request type and R the result type; implementations that leave them out take Objects.
 */
public interface ResultCallback<Q, R> {
	void onCancel(Q request,int errorCode, String msg);
	
	void onFailure(Q request, int errorCode, String msg);
	
	void onResult(Q request, R o);

	/**
	 * Unlike the other three methods, onSuccess receives no request object.
	 */
	void onSuccess(Q o);
}
