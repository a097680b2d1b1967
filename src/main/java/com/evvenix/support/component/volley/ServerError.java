package com.evvenix.support.component.volley;

/**
 * Indicates that there was a server error.
 */
public class ServerError extends VolleyError {
    public ServerError(NetworkResponse response) {
        super(response);
    }

    /**
     * Without a response at hand, networkResponse stays null.
     */
    public ServerError() {
        super();
    }
}
