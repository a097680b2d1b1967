package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/**
 * Stand-in for the X5 browser core's web resource request (outside code, not served): the
 * request that {@link com.tencent.smtt.sdk.WebViewClient} hands on from Android's WebView.
 */
public interface WebResourceRequest {

    Uri getUrl();
}
