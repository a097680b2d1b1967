package com.tencent.x5gamesdk.common.utils;

import android.system.ErrnoException;
import android.system.Os;

/**
 * File-mode tools. The native library that did this is not here; {@link #Chmod} goes through
 * Android's own {@link Os#chmod}, so the tools are always available.
 */
public class LinuxToolsJni {

    public static boolean isJniLoaded = true;
    public static boolean isLoaded = true;
    private static String nativeLibraryDir;

    public static void setNativeLibraryDir(String dir) {
        nativeLibraryDir = dir;
    }

    /** Sets the mode, given as octal text such as "755"; 0 on success, -1 on failure. */
    public int Chmod(String path, String mode) {
        try {
            // Radix 8 turns "755" into 493 (rwxr-xr-x). A null or non-octal mode throws a
            // RuntimeException, which is reported as -1.
            Os.chmod(path, Integer.parseInt(mode.trim(), 8));
            return 0;
        } catch (ErrnoException ex) {
            return -1;
        } catch (RuntimeException ex) {
            return -1;
        }
    }
}
