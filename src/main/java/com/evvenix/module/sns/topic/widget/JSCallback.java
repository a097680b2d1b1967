package com.evvenix.module.sns.topic.widget;

import android.content.Context;
import android.webkit.WebView;

import com.evvenix.bean.ShareBaseBean;
import com.evvenix.ui.JSCallHelper_new;

/**
 * The JS bridge of a match page; mShareBaseBean is what the page is shared as.
 */
public class JSCallback extends JSCallHelper_new {
    /**
     * Null until something sets it, so check before sharing.
     */
    public ShareBaseBean mShareBaseBean = null;

    public JSCallback(Context context, WebView webview) {
        super(context, webview);
    }
}
