package com.tencent.mtt.game.base.impl.webview.jsapi;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * The page's "tbsJs" object. It tells the page which app hosts it.
 */
public class JsExtensions {
    private final Context context;

    public JsExtensions(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getPackageName() {
        return context.getPackageName();
    }
}
