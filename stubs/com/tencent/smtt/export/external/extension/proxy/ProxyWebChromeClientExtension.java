package com.tencent.smtt.export.external.extension.proxy;

import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;

/**
 * Stand-in for the X5 browser core's chrome client extension (outside code, not served). The
 * stand-in {@link com.tencent.smtt.sdk.WebView} asks it about a page's media permission requests;
 * by default it does not handle them, and the request is denied.
 */
public class ProxyWebChromeClientExtension {

    public boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback) {
        return false;
    }
}
