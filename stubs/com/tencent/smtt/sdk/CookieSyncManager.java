package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Stand-in for the X5 browser core's cookie sync manager (outside code, not served): hands on to
 * Android's own {@link android.webkit.CookieSyncManager}.
 */
public class CookieSyncManager {

    private static CookieSyncManager instance;

    private CookieSyncManager() {
    }

    @SuppressWarnings("deprecation")
    public static synchronized CookieSyncManager createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
        if (instance == null) {
            instance = new CookieSyncManager();
        }
        return instance;
    }
}
