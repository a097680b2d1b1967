package com.evvenix.support.component.volley;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The queue the app's requests wait in. A few dispatcher threads take them in order, send them
 * through the Network and hand replies and errors to the ResponseDelivery (the main thread).
 */
public class RequestQueue {

    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    private final AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * Holds every added request that has not finished. The main and dispatcher threads both touch
     * it, so every access locks the set itself.
     */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    /**
     * Ordered by Request.compareTo, which means by sequence.
     */
    private final PriorityBlockingQueue<Request<?>> mNetworkQueue = new PriorityBlockingQueue<Request<?>>();
    private final Network mNetwork;
    private final ResponseDelivery mDelivery;
    private final NetworkDispatcher[] mDispatchers;

    public RequestQueue(Network network, ResponseDelivery delivery, int threadPoolSize) {
        mNetwork = network;
        mDelivery = delivery;
        // The slots stay null until start().
        mDispatchers = new NetworkDispatcher[threadPoolSize];
    }

    public RequestQueue(Network network) {
        this(network, new ExecutorDelivery(), DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    public void start() {
        // Stopping first makes a second start() replace the threads rather than add to them.
        stop();
        for (int i = 0; i < mDispatchers.length; i++) {
            mDispatchers[i] = new NetworkDispatcher(mNetworkQueue, mNetwork, mDelivery);
            mDispatchers[i].start();
        }
    }

    public void stop() {
        for (int i = 0; i < mDispatchers.length; i++) {
            if (mDispatchers[i] != null) {
                // quit() only flags and interrupts the thread, so a request already in flight
                // still completes and is delivered.
                mDispatchers[i].quit();
                mDispatchers[i] = null;
            }
        }
    }

    public <T> Request<T> add(Request<T> request) {
        // The queue is set before dispatchers can see the request, so finish() can reach this
        // queue.
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // The sequence must be set before the request enters the priority queue, because ordering
        // reads it.
        request.setSequence(mSequenceGenerator.incrementAndGet());
        mNetworkQueue.add(request);
        return request;
    }

    /**
     * Cancels every waiting or running request whose tag equals tag; their replies are dropped.
     */
    public void cancelAll(final Object tag) {
        // A null tag matches nothing, so untagged requests are never cancelled here.
        if (tag == null) {
            return;
        }
        synchronized (mCurrentRequests) {
            // This only sets the flag. A dispatcher then skips a waiting request, and delivery
            // drops the reply of one already running.
            for (Request<?> request : mCurrentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
