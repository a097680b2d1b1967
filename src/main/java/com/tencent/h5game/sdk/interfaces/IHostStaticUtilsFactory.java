/*
 * Host hooks for ads: a support check and a call that opens an ad URL.
 */
package com.tencent.h5game.sdk.interfaces;

public interface IHostStaticUtilsFactory {
    boolean isAdSupported();

    void openAdUrl(String url);
}
