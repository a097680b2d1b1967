package com.evvenix.dowaload.multiplex.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the download engine: address, type, user agent, referer and extra headers.
 */
public class MttRequest {
    /** Request types: a plain GET is 104. */
    public static final byte REQUEST_TYPE_GET = 104;

    private byte mRequestType = REQUEST_TYPE_GET;
    private String mUrl;
    private String mUserAgent;
    private String mReferer;
    /**
     * Keeps insertion order. Adding the same name again replaces the earlier value rather than
     * adding a second header.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public void setRequestType(byte requestType) {
        mRequestType = requestType;
    }

    public byte getRequestType() {
        return mRequestType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setReferer(String referer) {
        mReferer = referer;
    }

    public String getReferer() {
        return mReferer;
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /** A request for the same address with the same headers, e.g. to add a Range of one section. */
    public MttRequest copy() {
        MttRequest r = new MttRequest();
        r.mRequestType = mRequestType;
        r.mUrl = mUrl;
        r.mUserAgent = mUserAgent;
        r.mReferer = mReferer;
        // A new map, so headers added to the copy leave this request unchanged.
        r.mHeaders.putAll(mHeaders);
        return r;
    }
}
