package com.tencent.x5gamesdk.common.utils;

import com.tencent.x5gamesdk.common.plugin.ZipPluginUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Unpacks a zip file into a directory, through {@link ZipPluginUtils#unzipStream}.
 */
public class ZipExtractor {

    /** With chmod, each file gets the plug-in mode; with an entry name, only that file is unpacked. */
    public static boolean unzip(String zipPath, String destDir, boolean chmod, String entry) {
        try {
            // An entry name limits unpacking to that one file, and null unpacks everything. A
            // missing zip gives false.
            return ZipPluginUtils.unzipStream(new FileInputStream(zipPath), new File(destDir), entry, null, chmod);
        } catch (FileNotFoundException e) {
            return false;
        }
    }
}
