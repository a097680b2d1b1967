package com.evvenix.support.component.volley;

import com.evvenix.support.component.volley.Response.ErrorListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * One HTTP request of the queue. Subclasses turn the raw reply into T (parseNetworkResponse) and
 * hand it on (deliverResponse); errors go to the ErrorListener. onStart runs on the main thread
 * when a dispatcher takes the request up.
 */
public abstract class Request<T> implements Comparable<Request<T>> {

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /**
     * The HTTP methods, as numbers.
     */
    public interface Method {
        /**
         * HurlStack sends this as POST, like any unknown number.
         */
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private final int mMethod;
    private final String mUrl;
    private final ErrorListener mErrorListener;
    private Object mTag;
    private RetryPolicy mRetryPolicy;
    /**
     * The field is volatile because cancel() may come from the main thread while a dispatcher
     * thread reads the flag.
     */
    private volatile boolean mCanceled;
    private String mCacheKey;
    /**
     * Set by RequestQueue.add. compareTo relies on it, so the request must be added before it is
     * ordered.
     */
    private Integer mSequence;
    private RequestQueue mRequestQueue;

    public Request(int method, String url, ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
        // Each request gets its own policy, because the policy counts attempts and grows the
        // timeout.
        setRetryPolicy(new DefaultRetryPolicy());
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Request<?> setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public final int getTimeoutMs() {
        // This is read on every attempt, so it grows as the retry policy backs off.
        return mRetryPolicy.getCurrentTimeout();
    }

    /**
     * The key a reply of this request is cached under; the URL unless set.
     */
    public String getmCacheKey() {
        return mCacheKey != null ? mCacheKey : mUrl;
    }

    public void setmCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    void setRequestQueue(RequestQueue requestQueue) {
        mRequestQueue = requestQueue;
    }

    void setSequence(int sequence) {
        mSequence = sequence;
    }

    /**
     * Called by the queue once the request is answered, failed or cancelled.
     */
    void finish() {
        // A request never added to a queue has none, and finishing it does nothing.
        if (mRequestQueue != null) {
            mRequestQueue.finish(this);
        }
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * Form fields sent as the body of a POST or PUT; null sends no body.
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * The params URL-encoded as "k=v&k2=v2"; null when there are none.
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // An empty map sends no body, just like null.
        if (params == null || params.size() == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as an empty one ("k="). Pairs follow the map's iteration
                // order. For example, {"a b": "x&y"} gives "a+b=x%26y".
                sb.append(URLEncoder.encode(e.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), getParamsEncoding()));
            }
            // The bytes use the same encoding that getBodyContentType names as the charset.
            return sb.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException uee) {
            // An override of getParamsEncoding with an unknown name fails here with an unchecked
            // exception.
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), uee);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        // With no listener, errors are dropped without notice.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    /**
     * Called on the main thread just before the request goes out.
     */
    protected void onStart() {
    }

    void dispatchStart() {
        onStart();
    }

    /**
     * First come, first served.
     */
    @Override
    public int compareTo(Request<T> other) {
        // The smaller sequence sorts first, so the priority queue serves requests in the order
        // they were added. For example, 3 comes before 7 because 3 - 7 = -4.
        return mSequence - other.mSequence;
    }

    @Override
    public String toString() {
        // "[X]" marks a cancelled request.
        return (mCanceled ? "[X] " : "[ ] ") + mUrl + " " + mSequence;
    }
}
