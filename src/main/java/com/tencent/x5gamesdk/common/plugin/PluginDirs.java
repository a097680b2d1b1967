/*
 * Creates and returns plugin storage directories: a fixed "mgame_plugins" directory under the app
 * data directory, and named subdirectories beneath a given base directory. File modes are set
 * through the native LinuxToolsJni helper when its library is loaded. Both methods return null
 * rather than throwing when input is missing or a step fails.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.x5gamesdk.common.utils.FileStreams;
import com.tencent.x5gamesdk.common.utils.LinuxToolsJni;

import java.io.File;

public class PluginDirs {
    public static File getPluginDir(Context context) {
        if(context == null) {
            return null;
        }

        File cacheBase = FileStreams.getDataDir(context);
        File pluginDir = FileStreams.createDir(cacheBase, "mgame_plugins");
        // If the native library is not loaded, the directory is returned without its mode being
        // set; a chmod result other than 0 deletes it and yields null.
        if (pluginDir != null && LinuxToolsJni.isJniLoaded) {
            LinuxToolsJni tools = new LinuxToolsJni();
            if(tools.Chmod(pluginDir.getAbsolutePath(), PluginConfig.dirMode) != 0) {
                pluginDir.delete();
                return null;
            }
        }

        return pluginDir;
    }

    public static File ensureSubDir(File baseDir, String dirName, String permissions) {
        if(baseDir == null || TextUtils.isEmpty(dirName)) {
            return null;
        }
        if (TextUtils.isEmpty(permissions)) {
            return null;
        }

        File subDir = new File(baseDir, dirName);
        // An existing directory is returned as it is, with no mode change; a new one is made only
        // when the native library is loaded, and a failed mkdir gives null.
        if(!subDir.exists()) {
            LinuxToolsJni linuxService = new LinuxToolsJni();
            if(LinuxToolsJni.isJniLoaded) {
                if ( subDir.mkdir() == true) {
                    linuxService.Chmod(subDir.getAbsolutePath(), permissions);
                } else {
                    return  null;
                }
            } else {
                return null;
            }
        }
        return subDir;
    }
}
