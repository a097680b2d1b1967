package com.tencent.x5gamesdk.common.utils;

/**
 * GPU facts for the game engine: where the app's native libraries are.
 */
public class GpuInfoUtils {

    private static String nativeLibraryDir;

    private GpuInfoUtils() {
    }

    public static void setNativeLibraryDir(String dir) {
        // Each call replaces the stored directory, and a null clears it.
        nativeLibraryDir = dir;
    }
}
