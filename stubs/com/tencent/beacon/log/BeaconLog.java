package com.tencent.beacon.log;

import android.util.Log;

/**
 * Stand-in for the beacon analytics SDK's log (outside analytics, not served): Android's log,
 * written only while {@link #enabled}.
 */
public class BeaconLog {

    private static final String TAG = "beacon";
    public static boolean enabled = false;
    public static boolean showTag = false;

    private BeaconLog() {
    }

    public static void debug(String format, Object... args) {
        if (enabled) {
            Log.d(TAG, args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void warn(String msg) {
        if (enabled) {
            Log.w(TAG, msg);
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, msg);
        }
    }
}
