/*
 * Mutable response object of the IHostWebResourceResponse type that shouldInterceptRequest returns
 * to the host. The constructor fills only MIME type, encoding and body; status code stays 0 and
 * reason phrase and headers stay null until their setters run.
 */
package com.tencent.mtt.game.base.impl.webview;

import com.tencent.h5game.sdk.interfaces.IHostWebResourceResponse;

import java.io.InputStream;
import java.util.Map;

public class ResourceResponseImpl implements IHostWebResourceResponse
{
    /**
     * The stream is stored and handed out as is; this class never reads or closes it.
     */
    private InputStream data;
    private String encoding;
    private String mimeType;
    private String reasonPhrase;
    private Map responseHeaders;
    private int statusCode;

    public ResourceResponseImpl(String mimeType, String encoding, InputStream data)
    {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.data = data;
    }

    public InputStream getData()
    {
        return data;
    }

    public String getEncoding()
    {
        return encoding;
    }

    public String getMimeType()
    {
        return mimeType;
    }

    public String getReasonPhrase()
    {
        return reasonPhrase;
    }

    public Map getResponseHeaders()
    {
        return responseHeaders;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public void setData(InputStream data)
    {
        this.data = data;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    public void setMimeType(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public void setResponseHeaders(Map responseHeaders)
    {
        this.responseHeaders = responseHeaders;
    }

    /**
     * Status code and reason phrase are always set together, so a code is never updated without
     * its phrase.
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase)
    {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }
}
