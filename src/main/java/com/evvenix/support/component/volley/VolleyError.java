/*
 * Base exception for request failures, optionally holding the network response or a message and
 * cause, plus a network time and a string error code that are set after construction.
 */
package com.evvenix.support.component.volley;

public class VolleyError extends Exception {

    /**
     * Null for every constructor except the NetworkResponse one.
     */
    public final NetworkResponse networkResponse;

    /**
     * Defaults to 0; only code in this package can set it, through the package-private setter.
     */
    private long networkTimeMs;

    private String mErrorCode;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(String exceptionMessage) {
        super(exceptionMessage);
        networkResponse = null;
    }

    public VolleyError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    /* package */void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }

    public long getNetworkTimeMs() {
        return networkTimeMs;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        this.mErrorCode = errorCode;
    }
}
