package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebSettingsExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;

/**
 * Stand-in for the X5 browser core's web view (outside code, not served): Android's own WebView.
 * Without the X5 core there are no extension settings ({@link #getSettingsExtension()} is null,
 * as with the real SDK when it falls back to the system WebView); the chrome client extension is
 * asked about media permission requests through {@link WebChromeClient}.
 */
public class WebView extends android.webkit.WebView {

    private ProxyWebChromeClientExtension chromeClientExtension;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IX5WebSettingsExtension getSettingsExtension() {
        return null;
    }

    public void setWebChromeClientExtension(ProxyWebChromeClientExtension extension) {
        this.chromeClientExtension = extension;
    }

    ProxyWebChromeClientExtension getWebChromeClientExtension() {
        return chromeClientExtension;
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (client != null) {
            client.attach(this);
        }
        super.setWebChromeClient(client);
    }
}
