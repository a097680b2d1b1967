/*
 * FilenameFilter accepting names ending in ".so", ".jar" or ".zip"; the match is case-sensitive
 * and the directory argument is ignored.
 */
package com.tencent.x5gamesdk.common.plugin;

import java.io.File;
import java.io.FilenameFilter;

final class PluginLibraryFilter
    implements FilenameFilter {
    @Override
    public boolean accept(File f, String filename) {
        if ((filename.endsWith(".so")) || (filename.endsWith(".jar")) || (filename.endsWith(".zip"))) {
            return true;
        }
        return false;
    }
}
