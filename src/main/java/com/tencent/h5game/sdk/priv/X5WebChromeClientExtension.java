/*
 * Chrome-client extension attached to every X5HostWebView. It keeps a reference to that wrapper,
 * and for media permission requests it only logs the URL and profiles value before leaving the
 * decision to ProxyWebChromeClientExtension.
 */
package com.tencent.h5game.sdk.priv;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;
import com.tencent.x5gamesdk.common.utils.LogUtils;

class X5WebChromeClientExtension extends ProxyWebChromeClientExtension {

    final BuiltInX5WebViewFactory.X5HostWebView hostWebView;

    X5WebChromeClientExtension(BuiltInX5WebViewFactory.X5HostWebView webView) {
        this.hostWebView = webView;
    }

    @Override
    public boolean onPermissionRequest(String url, long profiles, MediaAccessPermissionsCallback callback) {
        LogUtils.debug("BuiltInX5WebViewFactory", "onPermissionRequest " + url +
                " " + profiles);
        return super.onPermissionRequest(url, profiles, callback);
    }
}
