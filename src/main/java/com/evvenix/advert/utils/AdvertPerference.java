/*
 * Stores advert configuration strings in a private SharedPreferences file and reads them back,
 * together with a stored config version string. saveAdertConfig writes the version and each entry
 * of a map through one editor. getAdvertConfig and getConfigVersion read from the same file. Every
 * public method goes through BaseApplication.mContext, so that field must be set before any call.
 * A private helper reports whether some running service's process name contains a given substring.
 */
package com.evvenix.advert.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evvenix.base.BaseApplication;

import java.util.List;
import java.util.Map;

public class AdvertPerference {
    private static final String CONFIG_VERSION = "config_version";
    private static final String ADVERT_CONFIG = "advert_config";
    private static final String INSTAL_TIMEMILL = "instal_timemill";
    private static final String LCOPY_TIMEMILL = "lcopy_timemill";

    public static String getAdvertConfig(String name) {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(ADVERT_CONFIG, Context.MODE_PRIVATE);
        // Returns null when the key was never saved.
        String value = sp.getString(name, null);
        return value;
    }

    public static void saveAdertConfig(Map<String, String> map, String version) {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(ADVERT_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null or empty version leaves the stored version as it was.
        if (!TextUtils.isEmpty(version)) {
            editor.putString(CONFIG_VERSION, version);
        }
        if (map == null)
            return;
        for (String keyString : map.keySet()) {
            // Entries with empty keys are skipped. A null value is passed on to putString, which
            // SharedPreferences treats as removing that key.
            if (TextUtils.isEmpty(keyString))
                continue;
            editor.putString(keyString, map.get(keyString));
        }
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private static boolean getRunningAppProcesses(Context context, String processName) {

        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> mRunningProcess = mActivityManager
                .getRunningServices(Integer.MAX_VALUE);

        if (mRunningProcess == null) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo amProcess : mRunningProcess) {
            // This is a substring match, so a processName of "app" also matches a process named
            // "app:push".
            if (amProcess.process.contains(processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getConfigVersion() {
        SharedPreferences sp = BaseApplication.mContext.getSharedPreferences(ADVERT_CONFIG, Context.MODE_PRIVATE);
        // Returns "0" until a version has been saved.
        String value = sp.getString(CONFIG_VERSION, "0");
        return value;
    }
}
