package com.tencent.beacon.core;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the beacon analytics SDK's device facts (outside analytics, not served): the
 * model and Android version, read again on refresh.
 */
public class DeviceInfoCollector {

    private static Context context;
    private static String deviceLine = "";

    private DeviceInfoCollector() {
    }

    public static void initialize(Context ctx) {
        context = ctx;
        refresh(ctx);
    }

    public static void refresh(Context ctx) {
        deviceLine = Build.MODEL + "/" + Build.VERSION.RELEASE;
    }
}
