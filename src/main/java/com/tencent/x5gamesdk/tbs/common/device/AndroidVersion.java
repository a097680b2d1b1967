package com.tencent.x5gamesdk.tbs.common.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.tencent.x5gamesdk.tbs.common.guid.ITbsConfig;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

/**
 * Facts about the device and its Android version, and the QUA strings built from them.
 */
public class AndroidVersion {

    private AndroidVersion() {
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }

    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getBuildType() {
        return Build.TYPE;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The device line: model, Android version and screen size. */
    public static String getInfo(Context context) {
        DisplayMetrics dm = metrics(context);
        // For example M1/12/1080x1920; the screen size is the one for the current orientation.
        return Build.MODEL + "/" + Build.VERSION.RELEASE + "/" + dm.widthPixels + "x" + dm.heightPixels;
    }

    /** The host line: package, version and channel. */
    public static String getExtraInfo(Context context) {
        ITbsConfig config = TbsEnvironment.getConfig();
        // With no config the channel is empty but the trailing slash stays, as in app.pkg/1.0/.
        return context.getPackageName() + "/" + TbsEnvironment.versionName + "/"
                + (config == null ? "" : config.getChannelId());
    }

    public static String getQua1(Context context) {
        // For example ADR&M1&12&1.0.
        return "ADR&" + Build.MODEL + "&" + Build.VERSION.RELEASE + "&" + TbsEnvironment.versionName;
    }

    public static String getQua2(Context context) {
        ITbsConfig config = TbsEnvironment.getConfig();
        // With no config, PB and CHID stay as keys with empty values. RL is width*height in
        // pixels, e.g. 1080*1920.
        return "QV=3&PL=ADR&PR=GAMESDK&PP=" + context.getPackageName() + "&PPVN=" + TbsEnvironment.versionName
                + "&CO=SYS&PB=" + (config == null ? "" : config.getBuildId()) + "&VE=GA&DE=PHONE&CHID="
                + (config == null ? "" : config.getChannelId()) + "&MO=" + Build.MODEL + "&RL="
                + getScreenWidth(context) + "*" + getScreenHeight(context) + "&OS=" + Build.VERSION.RELEASE
                + "&API=" + Build.VERSION.SDK_INT;
    }

    /** The device token: the device id's bytes, or null when there is none. */
    public static byte[] getDeviceToken() {
        String id = DeviceInfo.getDeviceId();
        // An empty id counts as none. The bytes use the platform's default charset.
        return id == null || id.length() == 0 ? null : id.getBytes();
    }
}
