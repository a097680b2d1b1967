package com.tencent.mtt.game.base.api;

/**
 * Q is the request type and R the result type; implementations that leave them out take Objects.
 */
public interface ResultCallback<Q, R> {
	void onError(Q request,int errorCode, String msg);
	
	void onFailure(Q request, int errorCode, String msg);
	
	void onResult(Q request, R o);

	/**
	 * Called with the request itself when no registry was there to send it.
	 */
	void onCancelled(Q o);
}
