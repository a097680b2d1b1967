package com.tencent.x5gamesdk.common.http;

import java.io.InputStream;

/**
 * The body of an HTTP answer: its stream and its length (-1 when unknown).
 */
public class HttpEntity {

    private final InputStream content;
    private final long contentLength;

    /**
     * A length of -1 means the length is unknown. The stream is kept as given and is not read
     * here.
     */
    public HttpEntity(InputStream content, long contentLength) {
        this.content = content;
        this.contentLength = contentLength;
    }

    public InputStream getContent() {
        return content;
    }

    public long getContentLength() {
        return contentLength;
    }
}
