package com.evvenix.support.component.volley;

/**
 * Encapsulates a parsed response for delivery.
 *
 * @param <T> Parsed type of this response
 */
public class Response<T> {


    /**
     * Callback interface for delivering parsed responses.
     */
    public interface Listener<T> {
        /**
         * Called when a response is received.
         */
        void onResponse(T response);

        /**
         * Called when a response is start.
         */
        void onStart();
    }

    /**
     * Callback interface for delivering error responses.
     */
    public interface ErrorListener {
        /**
         * Callback method that an error has been occurred with the provided error
         * code and optional user-readable message.
         */
        public void onErrorResponse(VolleyError error);
    }

    /**
     * Neither factory nor constructor touches this flag, so it starts false and callers set it
     * themselves.
     */
    public boolean intermediate = false ;

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    /** Returns a failed response containing the given error. */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }


    /**
     * Always null for error responses; for success it is whatever the caller passed.
     */
    public final Cache.Entry cacheEntry;

    public final T result;

    public final VolleyError error;

    /** Whether this response carries no error. */
    public boolean isSuccess() {
        // Only the error decides success, so a null result with no error still counts as success.
        return error == null;
    }

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * An error response never carries a result or cache entry.
     */
    private Response(VolleyError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }
}
