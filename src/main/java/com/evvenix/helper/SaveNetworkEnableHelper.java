/*
 * Stores a single save-network boolean in a private preferences file and reads it back, with a
 * Wi-Fi override and a current-activity fallback when no Context is passed. The flag reads as
 * false until setSaveNetworkEnable first flips it.
 */
package com.evvenix.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.ui.BaseActivity;

public class SaveNetworkEnableHelper {
    private static String SAVENETWORK_ENABLE_SP_KEY = "SAVENETWORK_ENABLE_SP_KEY";
    private static String SAVENETWORK_SP_NAME = "SAVENETWORK_SP_NAME";

    //省流量模式开关，isUseWifi为true时在WIFI下始终返回false
    public static boolean getSaveNetworkEnable(Context context, boolean isUseWifi) {
        // Both branches read the same key; only the Wi-Fi network type check differs.
        if (isUseWifi) {
            if ("WIFI".equals(AndroidApiUtils.GetNetworkType(context))) {
                return false;
            } else {
                SharedPreferences mSharedPreference = context.getSharedPreferences(SAVENETWORK_SP_NAME, Context.MODE_PRIVATE);
                return mSharedPreference.getBoolean(SAVENETWORK_ENABLE_SP_KEY, false);
            }
        } else {
            SharedPreferences mSharedPreference = context.getSharedPreferences(SAVENETWORK_SP_NAME, Context.MODE_PRIVATE);
            return mSharedPreference.getBoolean(SAVENETWORK_ENABLE_SP_KEY, false);
        }
    }

    /**
     * Without a current activity there is no Context to read preferences from, so false is
     * reported whatever value is stored.
     */
    public static boolean getSaveNetworkEnable(boolean isUseWifi) {
        if (BaseActivity.getCurrentActivity() != null) {
            return getSaveNetworkEnable(BaseActivity.getCurrentActivity(), isUseWifi);
        }
        return false;
    }

    /**
     * Toggles rather than sets: stored false or absent becomes true, true becomes false, and the
     * new value is returned. apply writes to disk asynchronously, but later reads already see the
     * new value in memory.
     */
    public static boolean setSaveNetworkEnable(Context context) {
        SharedPreferences mSharedPreference = context.getSharedPreferences(SAVENETWORK_SP_NAME, Context.MODE_PRIVATE);
        boolean mIsUseSaveModel = !mSharedPreference.getBoolean(SAVENETWORK_ENABLE_SP_KEY, false);
        SharedPreferences.Editor editor = context.getSharedPreferences(SAVENETWORK_SP_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(SAVENETWORK_ENABLE_SP_KEY, mIsUseSaveModel);
        editor.apply();
        return mIsUseSaveModel;
    }
}
