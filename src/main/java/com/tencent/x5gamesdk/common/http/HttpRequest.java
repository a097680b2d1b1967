package com.tencent.x5gamesdk.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the sdk: URL, method ({@link #METHOD_GET} or {@link #METHOD_POST}),
 * headers and body, as an {@link HttpClientBase} sends it. The client leaves the answer's status
 * in {@link #responseCode}.
 */
public class HttpRequest {

    public static final byte METHOD_GET = 0;
    public static final byte METHOD_POST = 1;

    /**
     * -1 until a client has sent the request and read a status.
     */
    public int responseCode = -1;

    private String url;
    private byte method = METHOD_GET;
    /**
     * Insertion order is kept, so headers go out in the order they were first added.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private byte[] body;
    private boolean keepAlive = true;
    private int requestType;
    private int mode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte getMethod() {
        return method;
    }

    public void setMethod(byte method) {
        this.method = method;
    }

    /** Adds a value to the header, after any value it already has. */
    public void addHeader(String name, String value) {
        String old = headers.get(name);
        // addHeader("Accept", "a") then addHeader("Accept", "b") gives "a,b". setHeader replaces
        // the value instead.
        headers.put(name, old == null ? value : old + "," + value);
    }

    /** Sets the header to this one value. */
    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /** The size of the body in bytes. */
    public int getByteCount() {
        // A request without a body counts 0 bytes, as does a GET.
        return body == null ? 0 : body.length;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * The type is stored only; nothing in this class reads it back.
     */
    public void setRequestType(int type) {
        this.requestType = type;
    }

    /** 1 asks for a compressed answer, 2 for a plain one. */
    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
