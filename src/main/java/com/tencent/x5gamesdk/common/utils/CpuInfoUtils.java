package com.tencent.x5gamesdk.common.utils;

/**
 * CPU facts for the game engine: where the app's native libraries are.
 */
public class CpuInfoUtils {

    private static String nativeLibraryDir;

    private CpuInfoUtils() {
    }

    public static void setNativeLibraryDir(String dir) {
        // Each call replaces the stored directory, and a null clears it.
        nativeLibraryDir = dir;
    }
}
