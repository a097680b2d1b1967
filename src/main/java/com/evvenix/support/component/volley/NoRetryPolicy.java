package com.evvenix.support.component.volley;

/**
 * One attempt only, with the default timeout.
 */
public class NoRetryPolicy extends DefaultRetryPolicy {

    public NoRetryPolicy() {
        // With maxNumRetries 0, the first retry() call throws, so there is exactly one attempt.
        super(DEFAULT_TIMEOUT_MS, 0, DEFAULT_BACKOFF_MULT);
    }
}
