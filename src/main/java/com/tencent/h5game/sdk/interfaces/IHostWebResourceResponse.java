/*
 * Mutable response object returned from IHostWebViewClient.shouldInterceptRequest, carrying MIME
 * type, encoding, a body InputStream, status code with reason phrase, and headers as a raw Map.
 */
package com.tencent.h5game.sdk.interfaces;

import java.io.InputStream;
import java.util.Map;

public interface IHostWebResourceResponse {

    String getMimeType();

    void setMimeType(String mimeType);

    String getEncoding();

    void setEncoding(String encoding);

    InputStream getData();

    void setData(InputStream inputStream);

    int getStatusCode();

    String getReasonPhrase();

    void setStatusCodeAndReasonPhrase(int statusCode, String reason);

    Map getResponseHeaders();

    void setResponseHeaders(Map headers);
}
