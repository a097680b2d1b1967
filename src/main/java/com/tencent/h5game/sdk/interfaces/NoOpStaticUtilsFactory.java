/*
 * Default ad hooks installed by HostStaticUtilsFactory: ads are reported unsupported and URLs are
 * ignored.
 */
package com.tencent.h5game.sdk.interfaces;

final class NoOpStaticUtilsFactory implements IHostStaticUtilsFactory {

    @Override
    public boolean isAdSupported() {
        return false;
    }

    @Override
    public void openAdUrl(String url) {
    }
}
