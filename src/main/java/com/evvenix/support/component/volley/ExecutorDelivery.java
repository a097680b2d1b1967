package com.evvenix.support.component.volley;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands replies and errors to the requests on the main thread. A request cancelled in the
 * meantime gets neither.
 */
public class ExecutorDelivery implements ResponseDelivery {

    private final Handler mHandler;

    public ExecutorDelivery() {
        // By default, delivery happens on the main looper, so listeners may touch views.
        this(new Handler(Looper.getMainLooper()));
    }

    public ExecutorDelivery(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponse(request, response, null);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        mHandler.post(new DeliveryRunnable(request, response, runnable));
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        // An error is wrapped as a failed Response, so one runnable handles both outcomes.
        Response<?> response = Response.error(error);
        mHandler.post(new DeliveryRunnable(request, response, null));
    }

    @SuppressWarnings("unchecked")
    private static class DeliveryRunnable implements Runnable {
        private final Request mRequest;
        private final Response mResponse;
        private final Runnable mRunnable;

        DeliveryRunnable(Request request, Response response, Runnable runnable) {
            mRequest = request;
            mResponse = response;
            mRunnable = runnable;
        }

        @Override
        public void run() {
            // Cancellation is checked on the delivery thread just before delivery, so a reply
            // arriving after cancel() is dropped. The request still leaves the queue's set.
            if (mRequest.isCanceled()) {
                mRequest.finish();
                return;
            }
            if (mResponse.isSuccess()) {
                mRequest.deliverResponse(mResponse.result);
            } else {
                mRequest.deliverError(mResponse.error);
            }
            // An intermediate reply keeps the request in the queue's set until a final one comes.
            if (!mResponse.intermediate) {
                mRequest.finish();
            }
            // The runnable runs after delivery and finish, and never for a cancelled request.
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }
}
