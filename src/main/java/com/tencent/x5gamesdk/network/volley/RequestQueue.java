package com.tencent.x5gamesdk.network.volley;

import android.os.Handler;
import android.os.Looper;

import com.tencent.x5gamesdk.network.download.DownloadEvent;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The queue of requests that the {@link NetworkDispatcher} threads serve.
 */
public class RequestQueue {

	private final PriorityBlockingQueue<DownloadEvent> networkQueue = new PriorityBlockingQueue<DownloadEvent>();
	private final Set<DownloadEvent> currentRequests = new HashSet<DownloadEvent>();
	private final Handler delayHandler = new Handler(Looper.getMainLooper());
	private final Network network;
	private final ResponseDelivery delivery;
	private final NetworkDispatcher[] dispatchers;

	public RequestQueue(Network network, int threadPoolSize, ResponseDelivery delivery) {
		this.network = network;
		this.delivery = delivery;
		this.dispatchers = new NetworkDispatcher[threadPoolSize];
	}

	/** Stops any running dispatchers, then starts one per pool slot. */
	public void start() {
		stop();
		for (int i = 0; i < dispatchers.length; i++) {
			dispatchers[i] = new NetworkDispatcher(this, network, delivery, String.valueOf(i));
			dispatchers[i].start();
		}
	}

	public void stop() {
		for (int i = 0; i < dispatchers.length; i++) {
			if (dispatchers[i] != null) {
				dispatchers[i].quit();
				dispatchers[i] = null;
			}
		}
	}

	public PriorityBlockingQueue<DownloadEvent> getNetworkQueue() {
		return networkQueue;
	}

	public DownloadEvent add(DownloadEvent request) {
		request.setRequestQueue(this);
		synchronized (currentRequests) {
			currentRequests.add(request);
		}
		request.addMarker("add-to-queue");
		networkQueue.add(request);
		return request;
	}

	/** Puts the request back on the network queue after delayMillis. */
	public void addDelayed(final DownloadEvent request, long delayMillis) {
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!request.isCanceled()) {
					networkQueue.add(request);
				} else {
					request.finish("canceled-while-delayed");
				}
			}
		}, delayMillis);
	}

	public void finish(DownloadEvent request) {
		synchronized (currentRequests) {
			currentRequests.remove(request);
		}
	}
}
