package com.tencent.x5gamesdk.network.volley;

import android.os.Process;

import com.tencent.x5gamesdk.common.http.HttpResponse;
import com.tencent.x5gamesdk.common.utils.LogUtils;

/**
 * Provides a thread for performing network dispatch from a queue of requests.
 */
public class NetworkDispatcher extends Thread {

	/** The queue of download requests to service. */
	private final RequestQueue queue;

	/**
	 * Stored but not used by run(). Responses are delivered through the request itself.
	 */
	private final ResponseDelivery delivery;
	/** The network interface for processing requests. */
	private final Network network;

	/** Used for telling us to die. */
	private volatile boolean quit = false;

	/**
	 * 构造方法
	 * 
	 * Creates a new network dispatcher thread. You must call
	 * {@link #start()}in order to begin processing.
	 * 
	 * @param queue
	 *            Request共享队列
	 * @param network
	 *            用来进行计算的引用
	 * 
	 * @param delivery
	 *            delivery interface kept by this dispatcher
	 * 
	 * @param bakedStrategyDesc
	 *            suffix of the thread name
	 */
	public NetworkDispatcher(RequestQueue queue, Network network,
			ResponseDelivery delivery, String bakedStrategyDesc) {

		// The suffix tells dispatcher threads apart in thread dumps.
		super("network_dispatcher_" + bakedStrategyDesc);
		this.network = network;
		this.queue = queue;
		this.delivery = delivery;
		return;
	}

	/**
	 * Forces this dispatcher to quit immediately. If any requests are still in
	 * the queue, they are not guaranteed to be processed.
	 */
	public void quit() {
		quit = true;
		// The interrupt wakes a blocked take(), the only point where run() checks quit. A request
		// already in progress runs to completion first.
		interrupt();
		return;
	}

	@Override
	public void run() {

		// Background priority keeps network work from competing with the UI thread.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		while (true) {

			com.tencent.x5gamesdk.network.download.DownloadEvent request;
			try {
				request = (com.tencent.x5gamesdk.network.download.DownloadEvent) queue
						.getNetworkQueue().take();
			} catch (InterruptedException e) {
				// We may have been interrupted because it was time to quit.
				if (quit) {
					return;
				}
				// An interrupt without quit set is ignored, and the loop keeps serving.
				continue;
			}

			request.addMarker("network-queue-take");

			// Cancelled requests are finished without performing any network work.
			if (request.isCanceled()) {
				request.finish("network-discard-cancelled");
				continue;
			}
			final HttpResponse resp = request.performRequest();
			// A retry is queued again after 2000 ms without delivering or finishing, so the
			// request stays open.
			if (request.needsRetry()) {

				LogUtils.debug("NetworkDispatcher", "retry delayed...");
				// FIXME: do not hard code time 2000 ...
				queue.addDelayed(request, 2000L);
				continue;
			}
			// Delivery runs on this dispatcher thread, before finish.
			request.deliverResponse(resp);

			request.finish("done");


		}
	}

}
