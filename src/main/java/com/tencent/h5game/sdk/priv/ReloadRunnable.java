/*
 * Posted by reload to load the proxy's runUrl again in its WebView, reading both fields at run
 * time.
 */
package com.tencent.h5game.sdk.priv;

class ReloadRunnable implements Runnable {
    final GamePlayerWebViewProxyImpl proxy;
    ReloadRunnable(final GamePlayerWebViewProxyImpl proxy){
        this.proxy = proxy;
    }

    @Override
    public void run() {
        this.proxy.webView.loadUrl(this.proxy.runUrl);
    }
}
