/*
 * Reads and writes typed values in the app's default SharedPreferences for SettingUtility in this
 * package. The preferences object and its editor are created lazily from the first Context passed
 * in. They are then kept in static fields, so later calls reuse them whatever Context they pass.
 * Each getter overload is chosen by the type of its default value, and each setter writes one key
 * and commits at once.
 */
package com.evvenix.support.component.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

/**
 * SharedPreferences辅助类
 */
class SettingHelper {

    /**
     * Shared by every setter; each put is committed at once, so no pending edits carry over
     * between calls.
     */
    private static Editor editor;
    private static SharedPreferences sharedPreferences;


    private SettingHelper() {
    }

    /**
     * Builds the editor only on the first call; the Context given then fixes which preferences
     * file is used.
     */
    private static Editor getEditorObject(Context context) {
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(context)
                    .edit();
        }
        return editor;
    }

    /**
     * The overloads differ only in the default's type: 0 picks getInt and 0L picks getLong, so the
     * default must have the type the key was stored with.
     */
    public static int getSharedPreferences(Context context, String key,
                                           int defValue) {
        return getSharedPreferencesObject(context).getInt(key, defValue);
    }

    public static long getSharedPreferences(Context context, String key,
                                            long defValue) {
        return getSharedPreferencesObject(context).getLong(key, defValue);
    }

    public static Boolean getSharedPreferences(Context context, String key,
                                               Boolean defValue) {
        return getSharedPreferencesObject(context).getBoolean(key, defValue);
    }

    public static String getSharedPreferences(Context context, String key,
                                              String defValue) {
        return getSharedPreferencesObject(context).getString(key, defValue);
    }

    private static SharedPreferences getSharedPreferencesObject(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(context);
        }
        return sharedPreferences;
    }

    /**
     * commit() writes synchronously on the calling thread, and its boolean result is discarded.
     */
    public static void setEditor(Context context, String key, int value) {
        getEditorObject(context).putInt(key, value).commit();
    }

    public static void setEditor(Context context, String key, long value) {
        getEditorObject(context).putLong(key, value).commit();
    }

    public static void setEditor(Context context, String key, Boolean value) {
        getEditorObject(context).putBoolean(key, value).commit();
    }

    public static void setEditor(Context context, String key, String value) {
        getEditorObject(context).putString(key, value).commit();
    }

}
