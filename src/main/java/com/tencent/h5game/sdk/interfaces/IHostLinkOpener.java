/*
 * Single-method host callback that receives a URL to open and returns a boolean.
 */
package com.tencent.h5game.sdk.interfaces;

public interface IHostLinkOpener {
    boolean doOpenUrl(String url);
}
