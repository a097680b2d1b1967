/*
 * NetworkError variant that offers only the empty and the cause-taking constructors.
 */
package com.evvenix.support.component.volley;

public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
