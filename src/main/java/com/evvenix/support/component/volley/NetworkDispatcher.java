package com.evvenix.support.component.volley;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * A thread that takes requests from the queue, sends them, retrying as the request's policy
 * allows, and parses and delivers the outcome.
 */
public class NetworkDispatcher extends Thread {

    private final BlockingQueue<Request<?>> mQueue;
    private final Network mNetwork;
    private final ResponseDelivery mDelivery;
    /**
     * Used only to post onStart to the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean mQuit = false;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, ResponseDelivery delivery) {
        mQueue = queue;
        mNetwork = network;
        mDelivery = delivery;
    }

    public void quit() {
        mQuit = true;
        // The interrupt wakes a thread blocked in take(). mQuit tells a quit apart from any other
        // interrupt.
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            final Request<?> request;
            try {
                request = mQueue.take();
            } catch (InterruptedException e) {
                // Interrupts without quit() are ignored, so the thread keeps serving.
                if (mQuit) {
                    return;
                }
                continue;
            }
            processRequest(request);
        }
    }

    void processRequest(final Request<?> request) {
        // A request cancelled while it waited is never sent, and is removed from the queue's set.
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        // onStart is posted rather than called, so it runs on the main thread. It may run after
        // the network call has begun, and it is skipped if the request was cancelled by then.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCanceled()) {
                    request.dispatchStart();
                }
            }
        });
        long start = System.currentTimeMillis();
        try {
            NetworkResponse networkResponse = performWithRetry(request);
            Response<?> response = request.parseNetworkResponse(networkResponse);
            // A null parse result is treated as a parse error and goes to the error listener.
            if (response == null) {
                throw new ParseError(networkResponse);
            }
            mDelivery.postResponse(request, response);
        } catch (VolleyError error) {
            error.setNetworkTimeMs(System.currentTimeMillis() - start);
            mDelivery.postError(request, error);
        } catch (Exception e) {
            VolleyError error = new VolleyError(e);
            error.setNetworkTimeMs(System.currentTimeMillis() - start);
            mDelivery.postError(request, error);
        }
    }

    /**
     * Timeouts and refused credentials are tried again while the retry policy allows.
     */
    private NetworkResponse performWithRetry(Request<?> request) throws VolleyError {
        // Only TimeoutError and AuthFailureError loop. retry() throws once the policy is spent,
        // which ends the loop. Any other VolleyError leaves at once.
        while (true) {
            try {
                return mNetwork.performRequest(request);
            } catch (TimeoutError e) {
                request.getRetryPolicy().retry(e);
            } catch (AuthFailureError e) {
                request.getRetryPolicy().retry(e);
            }
        }
    }
}
