/*
 * Host factory that builds an IHostWebImageView for a given Context.
 */
package com.tencent.h5game.sdk.interfaces;

import android.content.Context;

public interface IHostWebImageViewFactory {

    IHostWebImageView createWebImageView(Context context);
}
