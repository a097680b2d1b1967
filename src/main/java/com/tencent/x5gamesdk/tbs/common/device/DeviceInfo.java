package com.tencent.x5gamesdk.tbs.common.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

/**
 * The device's identity as the sdk reports it: the Android id as device id, the model and
 * manufacturer, and the QUA string.
 */
public class DeviceInfo {

    private static String deviceId;

    private DeviceInfo() {
    }

    /** Reads the device id from the environment's context, once. */
    public static synchronized void init() {
        // A null id means no context was set yet or the platform gave none; the read is then tried
        // again on the next call.
        if (deviceId != null) {
            return;
        }
        Context context = TbsEnvironment.getContext();
        if (context != null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getDeviceId() {
        init();
        return deviceId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Model, manufacturer and Android version in one string. */
    public static String getDeviceString() {
        // The API level comes last, after the release name; the four fields are split by '|'.
        return Build.MODEL + "|" + Build.MANUFACTURER + "|" + Build.VERSION.RELEASE + "|" + Build.VERSION.SDK_INT;
    }

    public static String getQua2() {
        Context context = TbsEnvironment.getContext();
        // Empty, not null, while no context is set.
        return context == null ? "" : AndroidVersion.getQua2(context);
    }
}
