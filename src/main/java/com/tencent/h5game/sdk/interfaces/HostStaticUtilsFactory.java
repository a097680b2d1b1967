/*
 * Holds one process-wide IHostStaticUtilsFactory that starts as a no-op implementation;
 * setFactoryImpl replaces it and ignores null, so getHostStaticUtils never returns null.
 */
package com.tencent.h5game.sdk.interfaces;

public class HostStaticUtilsFactory {
    public static IHostStaticUtilsFactory getHostStaticUtils() {
        return sImpl;
    }

    private static IHostStaticUtilsFactory sImpl = new NoOpStaticUtilsFactory();

    public static void setFactoryImpl(IHostStaticUtilsFactory impl) {
        if (impl == null) {
            return;
        }
        sImpl = impl;
    }
}
