package com.evvenix.support.component.volley;

public interface ResponseDelivery {
    void postResponse(Request<?> request, Response<?> response);


    /**
     * Parses a response from the network or cache and delivers it.
     */
    void postResponse(Request<?> request, Response<?> response, Runnable runnable);


    /**
     * Failures are delivered without a follow-up runnable, unlike postResponse.
     */
    void postError(Request<?> request, VolleyError error);
}
