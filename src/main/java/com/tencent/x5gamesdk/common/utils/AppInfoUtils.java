package com.tencent.x5gamesdk.common.utils;

import android.content.Context;

/**
 * The host app's package name and the tag derived from it that keeps the sdk's files apart.
 */
public class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppTag(Context context) {
        // Dots become underscores, so "com.example.app" gives "com_example_app". Without a context
        // the tag is empty.
        return getPackageName(context).replace('.', '_');
    }
}
