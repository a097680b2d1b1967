package com.tencent.beacon.core;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the beacon analytics SDK's string and id helpers (outside analytics, not served).
 */
public class StringUtils2 {

    private StringUtils2() {
    }

    public static void init(Context context) {
    }

    /** The id trimmed and lower-cased. */
    public static String normalize(String id) {
        return id == null ? "" : id.trim().toLowerCase();
    }

    /** Only characters 32 to 126. */
    public static boolean isPrintableAscii(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }

    /** The Android id, or "" when there is none. */
    public static String getDeviceIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The id kept in the app's preferences, made once from a random UUID. */
    public static String getFallbackIdentifier(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences("beacon_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = java.util.UUID.randomUUID().toString();
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }
}
