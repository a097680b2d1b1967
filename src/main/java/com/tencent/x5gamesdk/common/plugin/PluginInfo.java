/*
 * Plain holder for one plugin's metadata, whose identity for equals and hashCode is packageName
 * plus name.
 */
package com.tencent.x5gamesdk.common.plugin;

import android.graphics.drawable.BitmapDrawable;

public class PluginInfo {
    public String author;

    public BitmapDrawable icon;

    public String name;

    public String packageName;

    public String path;

    public int status;

    public int type;

    public String version;

    public int priority;
    public String description;
    public String label;
    public String fileName;
    public String checksum;
    public String sdkVersion;
    public String loaderClass;
    public boolean installed;
    public String installDir;
    public boolean enabled;

    /**
     * String fields start empty rather than null, except fileName, checksum, sdkVersion and
     * loaderClass, which start null; numbers start at 0 and flags at false.
     */
    public PluginInfo() {
        status = 0;
        name = "";
        path = "";
        icon = null;
        packageName = "";
        label = "";
        type = 0;
        version = "";
        description = "";
        author = "";

        priority = 0;
        fileName = null;
        checksum = null;
        sdkVersion = null;
        loaderClass = null;
        installed = false;

        installDir = "";
        enabled = false;
    }

    /**
     * Two infos are equal when packageName and name both match; path, version, status and every
     * other field are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            PluginInfo other = (PluginInfo) obj;
            if ((other.packageName.equals(packageName)) && (other.name.equals(name)))
                return true;
        }
        return false;
    }

    /**
     * Built only from the two fields equals compares, so equal infos hash alike; for example, hash
     * codes 1 and 2 give 37 * (629 + 1) + 2 = 23312.
     */
    @Override
    public int hashCode() {
        return 37 * (629 + packageName.hashCode()) + name.hashCode();
    }
}
