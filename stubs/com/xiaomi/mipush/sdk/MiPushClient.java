/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), an outside push service that no
 * registry serves. Only the members the app calls; it behaves as a device without the Xiaomi push
 * service: calls are taken, and no registration, alias or message ever comes back.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private static String sAppId;
    private static String sAlias;

    public static void registerPush(Context context, String appId, String appKey) {
        sAppId = appId;
    }

    public static void unregisterPush(Context context) {
        sAppId = null;
        sAlias = null;
    }

    /** The alias would be set by the push server once registered; kept only as asked for. */
    public static void setAlias(Context context, String alias, String category) {
        sAlias = alias;
    }

    public static void unsetAlias(Context context, String alias, String category) {
        if (alias != null && alias.equals(sAlias)) {
            sAlias = null;
        }
    }

    public static String getRegisteredAppId() {
        return sAppId;
    }

    public static String getRequestedAlias() {
        return sAlias;
    }
}
