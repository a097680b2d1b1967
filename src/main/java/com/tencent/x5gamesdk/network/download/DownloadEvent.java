package com.tencent.x5gamesdk.network.download;

import com.tencent.x5gamesdk.common.http.HttpResponse;
import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.network.volley.RequestQueue;

/**
 * A request that {@link RequestQueue}'s dispatchers perform: it runs itself, says whether it is to
 * be tried again, and takes its own answer. Earlier requests go first.
 */
public abstract class DownloadEvent implements Comparable<DownloadEvent> {

	private static int nextSequence = 0;
	private final int sequence;
	private RequestQueue requestQueue;
	private volatile boolean canceled = false;

	protected DownloadEvent() {
		synchronized (DownloadEvent.class) {
			sequence = nextSequence++;
		}
	}

	public abstract HttpResponse performRequest();

	public abstract boolean needsRetry();

	public abstract void deliverResponse(HttpResponse response);

	public void setRequestQueue(RequestQueue queue) {
		this.requestQueue = queue;
	}

	public void addMarker(String tag) {
		LogUtils.debug("DownloadEvent", sequence + ": " + tag);
	}

	public void cancel() {
		canceled = true;
	}

	public boolean isCanceled() {
		return canceled;
	}

	/** Tells the queue this request is done. */
	public void finish(String tag) {
		addMarker(tag);
		if (requestQueue != null) {
			requestQueue.finish(this);
		}
	}

	@Override
	public int compareTo(DownloadEvent other) {
		return sequence - other.sequence;
	}
}
