package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

/**
 * Stand-in for the X5 browser core's web resource response (outside code, not served): Android's
 * own response, which Android's WebView takes as it is.
 */
public class WebResourceResponse extends android.webkit.WebResourceResponse {

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
