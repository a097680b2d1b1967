/*
 * Image widget supplied by the host, exposing its View and a setter for the image URL.
 */
package com.tencent.h5game.sdk.interfaces;

import android.view.View;

public interface IHostWebImageView {

    View getView();

    void setUrl(String url);
}
