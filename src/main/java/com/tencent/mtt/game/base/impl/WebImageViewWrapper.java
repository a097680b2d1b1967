/*
 * Wraps the host's web image view behind PieceView. When the host factory gives no view, getView
 * returns a new blank View on each call and setUrl does nothing.
 */
package com.tencent.mtt.game.base.impl;

import android.content.Context;
import android.view.View;

import com.tencent.h5game.sdk.interfaces.HostWebImageFactory;
import com.tencent.h5game.sdk.interfaces.IHostWebImageView;
import com.tencent.mtt.game.base.api.PieceView;

public class WebImageViewWrapper implements PieceView {
    private Context context;
    private IHostWebImageView webImageView;

    public WebImageViewWrapper(Context context) {
        this.context = context;
        webImageView = HostWebImageFactory.createHostWebImageView(context);
    }

    @Override
    public View getView() {
        if(webImageView != null) {
            return webImageView.getView();
        } else {
            // A fresh View is built on every call, so two calls return different objects.
            return new View(context);
        }
    }

    @Override
    public void setUrl(String url) {
        if (webImageView != null) {
            // The url is ignored when there is no host view.
            webImageView.setUrl(url);
        }
    }
}
