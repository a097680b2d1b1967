/*
 * Wraps SharedPreferences access for long-lived app data through the application context held in
 * BaseApplication.mContext. The overloads that take only a key (and a default) all use the fixed
 * file named by PREFERENCE_NAME. The overloads with a preference argument work on whatever file
 * the caller names. Writers open an editor, put or remove one key and call commit, which writes
 * synchronously, so the change is stored when the method returns. Readers return the stored value
 * or the given default. Every method needs BaseApplication.mContext to be set before it is called.
 */
package com.evvenix.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.base.BaseApplication;

/**
 * 应用sp存储数据类(长期存储数据)
 */
public class SharePreferenceManager {

    /**
     * File used by saveData, removeData(key) and the readers that take only a key and a default;
     * the two-argument variants below do not touch it unless passed this name.
     */
    public static final String PREFERENCE_NAME = "push_allow";

    public static final String PUSH_MSG_IS_ALLOW = "push_msg_is_allow";// 推送设置：是否接收推送通知

    public static final String PUSH_INIT_ACTION = "push_init_action";

    public static final String HOME_PUSH_ACTION_SHOW = "home_push_action_show";

    /*************协议相关****************/

    public static final String K_NEW_AGREEMENT = "new_agreement";

    public static final String K_AGREEMENT_TITLE = "agreement_title";//协议title

    public static final String K_AGREEMENT_VERSION = "agreement_version";

    public static final String K_ACCEPTED_AGREEMENT_VERSION = "accepted_agreement_version";

    /**
     * 保存String数据到sp
     */
    public static void saveData(String name, String data) {
        Context context = BaseApplication.mContext;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, data);
        // commit blocks the calling thread until the write is done; its success flag is not passed
        // back to the caller.
        editor.commit();
    }

    /**
     * 保存int数据到sp
     */
    public static void saveData(String name, int data) {
        Context context = BaseApplication.mContext;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(name, data);
        editor.commit();
    }

    /**
     * 保存Boolean数据到sp
     */
    public static void saveData(String name, boolean data) {
        Context context = BaseApplication.mContext;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(name, data);
        editor.commit();
    }

    /**
     * 保存Long数据到sp
     */
    public static void saveData(String name, Long data) {
        Context context = BaseApplication.mContext;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // data is unboxed for putLong, so passing null throws NullPointerException before anything
        // is written.
        editor.putLong(name, data);
        editor.commit();
    }

    /**
     * 获取String
     */
    public static String getStringData(String key) {
        Context context = BaseApplication.mContext;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Returns null when the key is absent, so callers must handle null rather than an empty
        // string.
        return sp.getString(key, null);
    }

    /**
     * 获取 int
     */
    public static int getIntData(String key, int recommend) {
        Context context = BaseApplication.mContext;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, recommend);
    }

    /**
     * 获取 boolean
     */
    public static Boolean getBooleanData(String key, boolean recommend) {
        Context context = BaseApplication.mContext;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // The primitive from getBoolean is autoboxed into Boolean, so the result is never null.
        return sp.getBoolean(key, recommend);
    }

    /**
     * 获取 Long
     */
    public static Long getLongData(String key, Long recommend) {
        Context context = BaseApplication.mContext;
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // recommend is unboxed for getLong, so a null default throws NullPointerException even
        // when the key is stored.
        return sp.getLong(key, recommend);
    }

    /**
     * 删除指定键的值
     */
    public static void removeData(String key) {
        Context context = BaseApplication.mContext;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Removing a key that is not there leaves the file as it was; afterwards the readers
        // return their defaults for that key.
        editor.remove(key);
        editor.commit();
    }

    /**
     * Same put-and-commit steps as saveData, but in the named file, so the same key can hold
     * different values per file: saveStringData("a", "k", "x") is not seen by getStringData("k"),
     * which reads PREFERENCE_NAME.
     */
    public static void saveStringData(String preference, String key, String value) {
        SharedPreferences preferences = BaseApplication.mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * With two arguments the first is the file name, not a key; the one-argument getStringData
     * reads PREFERENCE_NAME instead. Missing keys return null.
     */
    public static String getStringData(String preference, String key) {
        return BaseApplication.mContext.getSharedPreferences(preference, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveBooleanData(String preference, String key, boolean value) {
        SharedPreferences preferences = BaseApplication.mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Unlike getBooleanData(key, default), this reads from the named file and returns a primitive
     * boolean.
     */
    public static boolean getBooleanData(String preference, String key, boolean defautValue) {
        return BaseApplication.mContext.getSharedPreferences(preference, Context.MODE_PRIVATE)
                .getBoolean(key, defautValue);
    }

    public static void saveLongData(String preference, String key, long value) {
        SharedPreferences preferences = BaseApplication.mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * The default is a primitive long, so no unboxing happens here.
     */
    public static long getLongData(String preference, String key, long defaultValue) {
        return BaseApplication.mContext.getSharedPreferences(preference, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    /**
     * Removes the key from the named file only; the same key in other files, including
     * PREFERENCE_NAME, is kept.
     */
    public static void removeData(String preference, String key) {
        SharedPreferences preferences = BaseApplication.mContext.getSharedPreferences(preference, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }
}
