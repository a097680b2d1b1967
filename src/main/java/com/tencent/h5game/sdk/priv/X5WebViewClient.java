/*
 * Adapts X5 WebViewClient callbacks to the host's IHostWebViewClient, always passing the
 * X5HostWebView wrapper instead of the engine's WebView. With no host client, pages load normally:
 * nothing is intercepted and no URL load is overridden.
 */
package com.tencent.h5game.sdk.priv;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.h5game.sdk.interfaces.IHostWebResourceResponse;
import com.tencent.h5game.sdk.interfaces.IHostWebViewClient;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class X5WebViewClient extends WebViewClient {

    final BuiltInX5WebViewFactory.X5HostWebView hostView;
    final IHostWebViewClient hostClient;

    X5WebViewClient(BuiltInX5WebViewFactory.X5HostWebView webView, IHostWebViewClient client) {
        this.hostView = webView;
        this.hostClient = client;
    }

    public void onPageFinished(WebView webView, String url) {
        if (hostClient != null) {
            hostClient.onPageFinished(hostView, url);
        }
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (hostClient != null) {
            hostClient.onPageStarted(hostView, url, favicon);
        }
    }

    public void onReceivedError(WebView webView, int errCode, String errDesc, String failingUrl) {
        if (hostClient != null) {
            hostClient.onReceivedError(hostView, errCode, errDesc, failingUrl);
        }
    }

    /**
     * Both request-object overloads reduce the request to its URL string. The host decides on the
     * URL alone and never sees the method or request headers.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        return this.shouldInterceptRequest(webView, request.getUrl().toString());
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request, Bundle bundle) {
        return this.shouldInterceptRequest(webView, request.getUrl().toString());
    }

    /**
     * A null host response lets the engine load the resource itself. Otherwise the mime type,
     * encoding and data are wrapped. The status code is applied only when it is at least 100: a
     * host reporting 0 keeps the default status, while 404 sets 404 with the host's reason phrase.
     * Headers are always copied.
     */
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (hostClient != null) {
            IHostWebResourceResponse response = hostClient.shouldInterceptRequest(hostView, url);
            if (response == null) {
                return null;
            }
            final WebResourceResponse resResponse = new WebResourceResponse(response.getMimeType(),
                    response.getEncoding(), response.getData());
            if (response.getStatusCode() >= 100) {
                resResponse.setStatusCodeAndReasonPhrase(response.getStatusCode(), response.getReasonPhrase());
            }
            resResponse.setResponseHeaders(response.getResponseHeaders());
            return resResponse;
        }
        return null;
    }

    /**
     * Returning true tells the engine the host has taken this URL, so the engine does not load it.
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (hostClient != null) {
            return hostClient.shouldOverrideUrlLoading(hostView, url);
        }
        return false;
    }
}
