/*
 * Creates host image views through a static factory that stays null until setFactoryImpl receives
 * a non-null one. Until then createHostWebImageView returns null, so callers must check its
 * result.
 */
package com.tencent.h5game.sdk.interfaces;

import android.content.Context;

public class HostWebImageFactory {

    public static final IHostWebImageView createHostWebImageView(Context context) {
        if (sImpl != null)
            return sImpl.createWebImageView(context);
        return null;
    }

    private static IHostWebImageViewFactory sImpl;

    public static void setFactoryImpl(IHostWebImageViewFactory impl) {
        if (impl == null) {
            return;
        }
        sImpl = impl;
    }
}
