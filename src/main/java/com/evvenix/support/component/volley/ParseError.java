/*
 * VolleyError subtype for parse failures, optionally carrying the network response or the
 * underlying cause.
 */
package com.evvenix.support.component.volley;

public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
