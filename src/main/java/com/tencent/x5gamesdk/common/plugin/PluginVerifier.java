package com.tencent.x5gamesdk.common.plugin;

import java.io.File;
import java.util.HashMap;

/**
 * Checks an installed plug-in's files: every one is to lie in the install directory and hold
 * data. Keeps the version of each plug-in that passed.
 */
public class PluginVerifier {
    private static final PluginVerifier INSTANCE = new PluginVerifier();
    private final HashMap<String, Integer> versions = new HashMap<String, Integer>();

    public static PluginVerifier getInstance() {
        return INSTANCE;
    }

    public synchronized boolean verify(File installDir, int version, String pluginId, File[] files) {
        // A missing directory or an empty file list fails.
        if (installDir == null || !installDir.isDirectory() || files == null || files.length == 0) {
            return false;
        }
        for (File file : files) {
            // Zero-length files fail, but directories pass. Each entry must sit directly in
            // installDir, so files in subdirectories fail.
            if (file == null || !file.exists() || (file.isFile() && file.length() == 0)
                    || !installDir.equals(file.getAbsoluteFile().getParentFile())) {
                return false;
            }
        }
        // The version is kept only in memory; the stored record is not changed.
        versions.put(pluginId, version);
        return true;
    }

    /** The version that last passed; else the recorded one; -1 when there is none. */
    public synchronized int getVersion(String pluginId) {
        Integer version = versions.get(pluginId);
        if (version != null) {
            return version;
        }
        // Falls back to the stored record. This is 0 if the record holds no version.
        PluginConfig.PluginRecord record = PluginConfig.getInstance().getRecord(pluginId);
        return record == null ? -1 : record.version;
    }
}
