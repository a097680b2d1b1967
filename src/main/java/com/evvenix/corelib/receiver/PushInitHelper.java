/*
 * Picks and starts a push channel for the device. The system type from the PushHelper base
 * decides: MIUI devices register MiPush unless the app name is "qjnn", EMUI devices request a
 * token from the Huawei PushManager, and all other devices follow the UcmManager value for
 * g_push_default. In that config-driven branch, starting Getui first unregisters MiPush, and
 * starting MiPush first stops the Getui service.
 */
package com.evvenix.corelib.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.push.PushHelper;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.lib.ucm.UcmManager;
import com.huawei.android.pushagent.api.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class PushInitHelper extends PushHelper {

    private static String TAG = "PushInitHelper";

    // 是否启用小米推送的key
    private static String UCM_PUSH_DEFAULT_KEY = "g_push_default";
    private static String UCM_PUSH_DEFAULT_GETUI = "0";
    private static String UCM_PUSH_DEFAULT_XIAOMI = "1";

    /**
     * 初始化推送
     */
    public static void init(Context context) {
        // A "qjnn" build on a MIUI device skips this branch and, not being EMUI, falls through to
        // the config-driven choice below.
        if (SYS_MIUI.equals(getSystem()) && !GlobalDefine.APP_NAME.equals("qjnn")) {
            // 小米手机
            if (shouldInit(context)) {
                MiPushClient.registerPush(context, getXiaomiAppId(), getXiaomiAppKey());
            }
            // The alias is set on every call whenever a user id exists, even when shouldInit
            // skipped registration.
            String userId = AppEngine.getInstance().getUserInfoHelper().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                MiPushClient.setAlias(context, userId, null);
            }

            LogTool.e(TAG, "init xiaomi");
        } else if (SYS_EMUI.equals(getSystem())) {
            PushManager.requestToken(context);
            PushManager.enableReceiveNormalMsg(context, true);
            LogTool.e(TAG, "init huawei");
        } else {
            // UCM
            final String config = UcmManager.getInstance().getConfig(UCM_PUSH_DEFAULT_KEY);
            // An empty or missing config value falls back to Getui, the same as an explicit "0".
            if (TextUtils.isEmpty(config)) {
                // 其他手机执行个推初始化
                MiPushClient.unregisterPush(context);
                com.igexin.sdk.PushManager.getInstance()
                        .initialize(context, GetuiPushService.class);
                com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context,
                        GetuiReceiveService.class);
                LogTool.e(TAG, "init getui");
            } else {
                // 默认为个推
                if (UCM_PUSH_DEFAULT_GETUI.equals(config)) {
                    // 其他手机执行个推初始化
                    MiPushClient.unregisterPush(context);
                    com.igexin.sdk.PushManager.getInstance()
                            .initialize(context, GetuiPushService.class);
                    com.igexin.sdk.PushManager.getInstance().registerPushIntentService(context,
                            GetuiReceiveService.class);
                    LogTool.e(TAG, "init getui");
                } else if (UCM_PUSH_DEFAULT_XIAOMI.equals(config)) {
                    // 停止个推运行
                    com.igexin.sdk.PushManager.getInstance().stopService(context);

                    // 开启小米推送
                    if (shouldInit(context)) {
                        MiPushClient.registerPush(context, getXiaomiAppId(), getXiaomiAppKey());
                    }
                    String userId = AppEngine.getInstance().getUserInfoHelper().getUserId();
                    if (!TextUtils.isEmpty(userId)) {
                        MiPushClient.setAlias(context, userId, null);
                    }

                    LogTool.e(TAG, "init xiaomi");
                }
            }
        }
    }
}
