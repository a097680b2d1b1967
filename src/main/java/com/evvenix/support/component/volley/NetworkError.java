/*
 * VolleyError subtype for network failures, built from nothing, from a cause, or from a response.
 */
package com.evvenix.support.component.volley;

public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
