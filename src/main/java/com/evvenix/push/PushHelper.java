/*
 * Routes push registration between three push services by ROM. getSystem reads the system
 * build.prop to tell MIUI from EMUI. bindAlias and unBindAlias then send the alias to the Xiaomi
 * client on MIUI, report the device token to the app server on EMUI, and use the PushManager SDK
 * otherwise. The EMUI path depends on the static TOKEN, which the Huawei receiver sets when a
 * token arrives; until then it is the empty string. The Xiaomi id and key come from manifest
 * meta-data, and shouldInit tells callers whether they run in the main process.
 */
package com.evvenix.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.evvenix.base.AppEngine;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class PushHelper {

    /**
     * Device token last received. It is public and mutable, starts empty, and is read by bindAlias
     * on EMUI and by unbindToken.
     */
    public static String TOKEN = "";

    private static final String XIAOMI_APP_ID = "XIAOMI_APP_ID";

    private static final String XIAOMI_APP_KEY = "XIAOMI_APP_KEY";

    /**
     * Return values of getSystem, compared with equals; each only needs to differ from the others
     * and from the empty string.
     */
    protected static String SYS_EMUI = "sys_emui";

    protected static String SYS_MIUI = "sys_miui";

    protected static String SYS_FLYME = "sys_flyme";

    /**
     * build.prop keys below; any one of a group being present marks that ROM.
     */
    protected static String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

    protected static String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    protected static String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    protected static String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";

    protected static String KEY_EMUI_VERSION = "ro.build.version.emui";

    protected static String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";

    public static String getXiaomiAppId() {
        String xiaomiAppId = "";
        try {
            //获取 PackageManager的对象
            PackageManager packageManager = AppEngine.getInstance().getApp().getApplicationContext().getPackageManager();
            //通过一个包名就能拿到applicationInfo，加上 PackageManager.GET_META_DATA 这个参数，可以获得整个xml文件下得配置信息
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppEngine.getInstance().getApp().getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // When the manifest has no meta-data, metaData is null; the NullPointerException is
            // caught and the method returns the empty string.
            xiaomiAppId = applicationInfo.metaData.getString(XIAOMI_APP_ID);
            // The value is split on underscores and the second piece kept, e.g. "id_123" gives
            // "123". With no underscore the index throws and is caught, and the unsplit value read
            // above is returned.
            xiaomiAppId = TextUtils.isEmpty(xiaomiAppId) ? xiaomiAppId : xiaomiAppId.split("_")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xiaomiAppId;
    }

    public static String getXiaomiAppKey() {
        String xiaomiAppKey = "";
        try {
            //获取 PackageManager的对象
            PackageManager packageManager = AppEngine.getInstance().getApp().getPackageManager();
            //通过一个包名就能拿到applicationInfo，加上 PackageManager.GET_META_DATA 这个参数，可以获得整个xml文件下得配置信息
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AppEngine.getInstance().getApp().getPackageName(), PackageManager.GET_META_DATA);
            xiaomiAppKey = applicationInfo.metaData.getString(XIAOMI_APP_KEY);
            // Same split as getXiaomiAppId; here the package manager and package name come from
            // the application object directly rather than its application context.
            xiaomiAppKey = TextUtils.isEmpty(xiaomiAppKey) ? xiaomiAppKey : xiaomiAppKey.split("_")[1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xiaomiAppKey;
    }

    /**
     * 检查是否需要初始化推送服务（当前是否运行在主进程）
     */
    protected static boolean shouldInit(Context mContext) {
        ActivityManager am = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = mContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Both pid and process name must match, so a secondary process of this app, such as
            // one named "pkg:push", returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getSystem() {
        String SYS = "";
        Properties prop = new Properties();
        try {
            // Any read or permission failure is caught and leaves SYS empty, which bindAlias
            // treats as neither MIUI nor EMUI.
            prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            // MIUI is checked first, so a build.prop carrying both MIUI and EMUI keys is reported
            // as MIUI.
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null) {
                SYS = SYS_MIUI;
            } else if (prop.getProperty(KEY_EMUI_API_LEVEL, null) != null
                    || prop.getProperty(KEY_EMUI_VERSION, null) != null
                    || prop.getProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, null) != null) {
                SYS = SYS_EMUI;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return SYS;
    }

    public static void bindAlias(Context context, String alias) {
        // getSystem re-reads build.prop on each call, so the file is read a second time whenever
        // the MIUI test fails.
        if (SYS_MIUI.equals(getSystem())) {
            MiPushClient.setAlias(context, alias, null);
        } else if (SYS_EMUI.equals(getSystem())) {
            // On EMUI the alias is not used; the stored TOKEN is reported with status 1 instead.
            PushHelper.bindToken(PushHelper.TOKEN);
        } else {
            PushManager.getInstance().bindAlias(context, alias);
        }
    }

    public static void unBindAlias(Context context, String alias) {
        if (SYS_MIUI.equals(getSystem())) {
            MiPushClient.unsetAlias(context, alias, null);
        } else if (SYS_EMUI.equals(getSystem())) {
            // The alias is sent as params[userId] in the status 0 report.
            PushHelper.unbindToken(alias);
        } else {
            PushManager.getInstance().unBindAlias(context, alias, true);
        }
    }

    public static void bindToken(String token) {
        HashMap<String, String> map = new HashMap<>();
        // Bind and unbind share this api value; params[status] is 1 for binding and 0 for
        // unbinding.
        map.put("api", METHOND_REPORT_TONKE);
        map.put("params[status]", "1");
        map.put("params[device_token]", token);
        // The callbacks are empty, so the result of the report is neither checked nor retried.
        GameApiClient.post(map, "", new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false);
    }

    public static void unbindToken(String loginstatus) {
        HashMap<String, String> map = new HashMap<>();
        map.put("api", METHOND_REPORT_TONKE);
        map.put("params[status]", "0");
        map.put("params[device_token]", PushHelper.TOKEN);
        map.put("params[userId]", loginstatus);
        GameApiClient.post(map, "", new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false);
    }

    /**
     * 上报token到应用服务器
     */
    public static final String METHOND_REPORT_TONKE = "hwpushreport.reporttoken";
}
