/*
 * Stand-in for the Huawei push agent (com.huawei.android.pushagent), an outside push service that
 * no registry serves. Only the members the app calls; it behaves as a device without Huawei push:
 * calls are taken, and no token or message ever comes back.
 */
package com.huawei.android.pushagent.api;

import android.content.Context;

public class PushManager {

    private static boolean sTokenRequested;
    private static boolean sNormalMsgEnabled;

    /** The token would come back to the PushEventReceiver; without the agent none does. */
    public static void requestToken(Context context) {
        sTokenRequested = true;
    }

    public static void enableReceiveNormalMsg(Context context, boolean enable) {
        sNormalMsgEnabled = enable;
    }

    public static boolean isTokenRequested() {
        return sTokenRequested;
    }

    public static boolean isNormalMsgEnabled() {
        return sNormalMsgEnabled;
    }
}
