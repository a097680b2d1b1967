/*
 * Stores string values per item id in a private SharedPreferences file, through a lazily created
 * singleton whose first getInstance call also opens that file.
 */
package com.evvenix.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class DownloadStoreManager {


    /**
     * Set only inside getInstance, so getInstance must run before any instance method.
     */
    public static SharedPreferences sp;
    private static DownloadStoreManager instance;
    private final static String DOWNLOAD_PATH_KEY = "download_path_key";

    public static DownloadStoreManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new DownloadStoreManager();
            sp = ctx.getSharedPreferences(DOWNLOAD_PATH_KEY, ctx.MODE_PRIVATE);
        }
        return instance;
    }

    public String getExtraInfo(String itemId, String defaultValue) {
        String path = sp.getString(itemId, null);
        // A missing value and an empty value both fall back to defaultValue.
        return path == null || "".equals(path) ? defaultValue : path;

    }

    public boolean setExtraInfo(String itemId, String itemValue) {
        // commit writes synchronously and returns whether the write succeeded.
        return sp.edit().putString(itemId, itemValue).commit();
    }

    public boolean deleteExtraInfo(String itemId) {
        return sp.edit().remove(itemId).commit();
    }

}
