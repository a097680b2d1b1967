package com.tencent.x5gamesdk.common.http;

import java.util.List;
import java.util.Map;

/**
 * An HTTP answer: status, headers and body.
 */
public class HttpResponse {

    private final int statusCode;
    private final Map<String, List<String>> headers;
    private final HttpEntity body;
    private long contentLength;

    public HttpResponse(int statusCode, Map<String, List<String>> headers, HttpEntity body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
        this.contentLength = body == null ? -1 : body.getContentLength();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public HttpEntity getBody() {
        return body;
    }

    public long getContentLength() {
        return contentLength;
    }

    /** The bytes of the body as far as known; 0 while unknown. */
    public int getByteCount() {
        return (int) Math.max(0, contentLength);
    }

    /** Records the length actually read. */
    public void setContentLength(long length) {
        this.contentLength = length;
    }
}
