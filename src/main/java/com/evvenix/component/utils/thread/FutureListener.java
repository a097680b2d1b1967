/*
 * Callbacks a caller receives when a future starts and when it finishes.
 */
package com.evvenix.component.utils.thread;

public interface FutureListener<T> {
	public void onFutureBegin(Future<T> future);

	public void onFutureDone(Future<T> future);
}
