/*
 * Stand-in for the Huawei push agent (com.huawei.android.pushagent), an outside push service that
 * no registry serves. Only the members the app calls; it behaves as a device without Huawei push:
 * calls are taken, and no token or message ever comes back.
 */
package com.huawei.android.pushagent;

public class PushReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }
}
