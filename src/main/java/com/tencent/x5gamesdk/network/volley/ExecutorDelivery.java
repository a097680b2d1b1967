package com.tencent.x5gamesdk.network.volley;

import java.util.concurrent.Executor;

/**
 * Response delivery that keeps a caller-supplied
 * {@link java.util.concurrent.Executor}.
 */
public class ExecutorDelivery implements ResponseDelivery {

	/** Executor given by the caller; may be null. */
	Executor executor;

	/**
	 * 创建可以自定义线程的响应结果机制
	 * 
	 * @param executorFromUsr
	 *            executor to keep
	 */

	public ExecutorDelivery(Executor executorFromUsr) {
		// Stored as given with no null check. Volley passes null.
		this.executor = executorFromUsr;
		return;

	}

}
