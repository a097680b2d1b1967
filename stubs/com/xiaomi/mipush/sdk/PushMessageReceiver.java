/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), an outside push service that no
 * registry serves. Only the members the app calls; it behaves as a device without the Xiaomi push
 * service: calls are taken, and no registration, alias or message ever comes back.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives what the push service delivers. Each intent carries a message or a command result as
 * a serializable extra and is handed to the matching callback.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_PAYLOAD = "payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (payload instanceof MiPushMessage) {
            MiPushMessage message = (MiPushMessage) payload;
            if ("clicked".equals(kind)) {
                onNotificationMessageClicked(context, message);
            } else if ("arrived".equals(kind)) {
                onNotificationMessageArrived(context, message);
            } else {
                onReceivePassThroughMessage(context, message);
            }
        } else if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage message = (MiPushCommandMessage) payload;
            if ("register".equals(message.getCommand())) {
                onReceiveRegisterResult(context, message);
            }
            onCommandResult(context, message);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
