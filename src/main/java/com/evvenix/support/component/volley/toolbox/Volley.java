package com.evvenix.support.component.volley.toolbox;

import android.content.Context;

import com.evvenix.support.component.volley.Network;
import com.evvenix.support.component.volley.RequestQueue;

/**
 * Builds the app's request queues.
 */
public class Volley {

    /**
     * A started queue that sends through the given network (an HurlStack with its own SSL setup,
     * say).
     */
    public static RequestQueue newRequestQueue(Context context, Network network) {
        // A null network falls back to a plain HurlStack.
        RequestQueue queue = new RequestQueue(network == null ? new HurlStack() : network);
        // The queue is returned already started, with its dispatcher threads running.
        queue.start();
        return queue;
    }

    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueue(context, null);
    }
}
