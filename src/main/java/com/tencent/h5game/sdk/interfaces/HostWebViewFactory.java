/*
 * Creates host web views through a static factory that starts as BuiltInX5WebViewFactory.
 * setFactoryImpl swaps in another factory and ignores null, so createHostWebView always has a
 * factory to call.
 */
package com.tencent.h5game.sdk.interfaces;

import android.content.Context;

import com.tencent.h5game.sdk.priv.BuiltInX5WebViewFactory;

public class HostWebViewFactory {

    public static final IHostWebView createHostWebView(Context context) {
        return sImpl.createWebView(context);
    }

    private static IHostWebViewFactory sImpl = new BuiltInX5WebViewFactory();

    public static void setFactoryImpl(IHostWebViewFactory impl) {
        if (impl == null) {
            return;
        }
        sImpl = impl;
    }
}
