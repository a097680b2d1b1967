package com.tencent.x5gamesdk.network.volley;

import android.content.Context;

public class Volley {

	/**
	 * Created lazily on first use and shared by all callers of the one-argument form.
	 */
	private static RequestQueue requestQueue;
	private static Object lock = new Object();

	/**
	 * 简易形参形式
	 * 
	 * Returns the shared request queue, creating and starting it on first
	 * use.
	 * 
	 * @param context
	 *            not used
	 * @return the shared, started {@link RequestQueue} instance.
	 */
	public static RequestQueue newRequestQueue(Context context) {

		// Once the queue exists, this fast path skips the lock.
		if (null != requestQueue) {
			return requestQueue;
		}

		// Checked again under the lock so only one queue is created and started.
		synchronized (lock) {
			if (null == requestQueue) {
				requestQueue = newRequestQueue(context, null);
			}
		}

		return requestQueue;
	}

	/**
	 * 自定义形参形式
	 * 
	 * Creates a request queue with four dispatchers and starts it.
	 * 
	 * @param context
	 *            not used
	 * @param diskBaseCache
	 *            not used
	 * @return A started {@link RequestQueue} instance.
	 */
	public static RequestQueue newRequestQueue(Context context,
			Cache diskBaseCache) {

		// Null executor, which ExecutorDelivery keeps as is.
		ExecutorDelivery executorDelivery = new ExecutorDelivery(null);

		BasicNetwork newtorkSatck = new BasicNetwork();

		// Every call builds and starts a new queue. Use the one-argument form to share one.
		RequestQueue queue = new RequestQueue(newtorkSatck, 4,
				executorDelivery);

		queue.start();

		return queue;

	}
}
