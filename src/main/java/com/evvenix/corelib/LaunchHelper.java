package com.evvenix.corelib;

import android.content.Context;

/**
 * The hand-over of LoadDexActivity: once the extra dex files are installed it records that in
 * the shared preferences ("launch", key "dex_installed"), which other processes of the app read.
 */
public class LaunchHelper {

    private static final String PREF = "launch";
    private static final String KEY_DEX_INSTALLED = "dex_installed";

    public static void installFinish(Context context) {
        // MODE_MULTI_PROCESS is used because other processes read this flag. commit writes before
        // returning, so the flag is stored before the caller moves on.
        context.getSharedPreferences(PREF, Context.MODE_MULTI_PROCESS).edit()
                .putBoolean(KEY_DEX_INSTALLED, true).commit();
    }
}
