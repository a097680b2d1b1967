/*
 * Callbacks a host web view delivers to its client for request interception, URL override
 * decisions, page start and finish, and load errors, each passing the IHostWebView involved.
 */
package com.tencent.h5game.sdk.interfaces;

import android.graphics.Bitmap;

public interface IHostWebViewClient {
    IHostWebResourceResponse shouldInterceptRequest(IHostWebView browser, String url);

    boolean shouldOverrideUrlLoading(IHostWebView browser, String url);

    void onPageStarted(IHostWebView browser, String url, Bitmap favIcon);

    void onPageFinished(IHostWebView browser, String url);

    void onReceivedError(IHostWebView browser, int errorCode, String description, String url);
}
