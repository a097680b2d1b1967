/*
 * Host view client whose callbacks all do nothing, serving as a base that subclasses override
 * selectively and pass to BaseWebView.setWebViewClient.
 */
package com.tencent.mtt.game.base.impl.webview;

import android.graphics.Bitmap;

import com.tencent.h5game.sdk.interfaces.IHostWebResourceResponse;
import com.tencent.h5game.sdk.interfaces.IHostWebView;
import com.tencent.h5game.sdk.interfaces.IHostWebViewClient;

public class DefaultWebViewClient implements IHostWebViewClient
{
    public void onPageFinished(IHostWebView view, String url) {}

    public void onPageStarted(IHostWebView view, String url, Bitmap favicon) {}

    public void onReceivedError(IHostWebView view, int errorCode, String description, String failingUrl) {}

    public IHostWebResourceResponse shouldInterceptRequest(IHostWebView view, String url)
    {
        // Null means no replacement response is supplied for this request.
        return null;
    }

    public boolean shouldOverrideUrlLoading(IHostWebView view, String url)
    {
        // False means this client does not take over the navigation.
        return false;
    }
}
