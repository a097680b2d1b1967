package com.tencent.x5gamesdk.common.plugin;

import android.graphics.drawable.BitmapDrawable;

/**
 * What {@link PluginParser} reads from a plug-in archive.
 */
public class PluginManifest {
    /**
     * This is not set by PluginParser.
     */
    public String path;
    public String name;
    public String packageName;
    /**
     * This is 0 when the archive's meta-data has no "plugin.type".
     */
    public int type;
    public String label;
    public BitmapDrawable icon;
    public String fileName;
    public String checksum;
    public String sdkVersion;
    public String loaderClass;
    /** Marked by the archive as not to be loaded. */
    public boolean ignored;
}
