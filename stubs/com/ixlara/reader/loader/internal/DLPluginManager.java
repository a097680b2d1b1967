/*
 * Stand-in for the plug-in loader that hosts the bundled reader plug-in (com.ixlara.reader.loader),
 * a whole engine that runs activities out of an APK that is not installed. Only the members the
 * app calls. It reads the plug-in APK's package and launcher activity; starting a plug-in activity
 * needs the engine, so it starts nothing here.
 */
package com.ixlara.reader.loader.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.HashMap;

public class DLPluginManager {

    public static final int START_RESULT_SUCCESS = 0;
    public static final int START_RESULT_NO_PKG = 1;
    public static final int START_RESULT_NO_ENGINE = 2;

    private static DLPluginManager sInstance;

    private final Context mContext;
    private final HashMap<String, DLPluginPackage> mPackages = new HashMap<String, DLPluginPackage>();

    private DLPluginManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DLPluginManager(context);
        }
        return sInstance;
    }

    /**
     * Reads the package name and first activity of the APK at dexPath. Returns null when the file
     * is missing or is no APK.
     */
    public DLPluginPackage loadApk(String dexPath, boolean hasSoLib) {
        if (dexPath == null || !new File(dexPath).isFile()) {
            return null;
        }
        PackageInfo info = mContext.getPackageManager().getPackageArchiveInfo(dexPath,
                PackageManager.GET_ACTIVITIES);
        if (info == null) {
            return null;
        }
        ActivityInfo[] activities = info.activities;
        String defaultActivity = activities != null && activities.length > 0 ? activities[0].name : null;
        DLPluginPackage pluginPackage = new DLPluginPackage(info.packageName, defaultActivity, dexPath);
        synchronized (mPackages) {
            mPackages.put(info.packageName, pluginPackage);
        }
        return pluginPackage;
    }

    public DLPluginPackage getPackage(String packageName) {
        synchronized (mPackages) {
            return mPackages.get(packageName);
        }
    }

    /** Plug-in activities need the loader engine to run; without it nothing is started. */
    public int startPluginActivity(Context context, DLIntent intent) {
        if (getPackage(intent.getPluginPackage()) == null) {
            return START_RESULT_NO_PKG;
        }
        return START_RESULT_NO_ENGINE;
    }
}
