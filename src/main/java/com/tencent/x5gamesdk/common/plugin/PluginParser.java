package com.tencent.x5gamesdk.common.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.x5gamesdk.common.utils.Md5Utils;

import java.io.File;

/**
 * Reads a plug-in archive (an Android package) with the package manager: its package, label,
 * icon and target sdk, and from its application meta-data the plug-in's type ("plugin.type"),
 * loader class ("plugin.loader") and whether it is to be ignored ("plugin.ignore").
 */
public class PluginParser {

    public static PackageInfo getArchiveInfo(Context context, String path, int flags) {
        try {
            // The package manager can throw on a malformed archive. That case gives null, like an
            // unreadable file.
            return context.getPackageManager().getPackageArchiveInfo(path, flags);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean parseManifest(Context context, String path, PluginManifest manifest) {
        PackageInfo pkg = getArchiveInfo(context, path, PackageManager.GET_META_DATA);
        if (pkg == null || pkg.applicationInfo == null) {
            return false;
        }
        ApplicationInfo app = pkg.applicationInfo;
        // Pointing the source dirs at the archive lets loadLabel and loadIcon read resources from
        // a package that is not installed.
        app.sourceDir = path;
        app.publicSourceDir = path;
        PackageManager pm = context.getPackageManager();
        manifest.packageName = pkg.packageName;
        manifest.name = app.name != null ? app.name : pkg.packageName;
        manifest.label = String.valueOf(app.loadLabel(pm));
        Drawable icon = app.loadIcon(pm);
        // Icons that are not bitmaps, such as vector or adaptive ones, leave icon null.
        manifest.icon = icon instanceof BitmapDrawable ? (BitmapDrawable) icon : null;
        manifest.fileName = new File(path).getName();
        manifest.checksum = Md5Utils.fileMd5(new File(path));
        manifest.sdkVersion = String.valueOf(app.targetSdkVersion);
        Bundle meta = app.metaData;
        // Without meta-data, type, loaderClass and ignored keep whatever the manifest already
        // held.
        if (meta != null) {
            manifest.type = meta.getInt("plugin.type", 0);
            manifest.loaderClass = meta.getString("plugin.loader");
            manifest.ignored = meta.getBoolean("plugin.ignore", false);
        }
        // True once package info is read, whatever the meta-data held.
        return true;
    }
}
