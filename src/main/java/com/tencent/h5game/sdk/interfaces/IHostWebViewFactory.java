/*
 * Host factory that builds an IHostWebView for a Context; HostWebViewFactory delegates to it.
 */
package com.tencent.h5game.sdk.interfaces;

import android.content.Context;

public abstract interface IHostWebViewFactory {
    IHostWebView createWebView(Context ctx);
}
