/*
 * Stand-in for the Huawei push agent (com.huawei.android.pushagent), an outside push service that
 * no registry serves. Only the members the app calls; it behaves as a device without Huawei push:
 * calls are taken, and no token or message ever comes back.
 */
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

/**
 * Receives what the push agent delivers: a token, a message, an event or the push state, each
 * named by the intent's extras, and hands it to the matching callback.
 */
public class PushEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (intent.hasExtra("device_token")) {
            onToken(context, intent.getStringExtra("device_token"), extras);
        } else if (intent.hasExtra("msg_data")) {
            onPushMsg(context, intent.getByteArrayExtra("msg_data"), extras);
        } else if (intent.hasExtra("event_type")) {
            onEvent(context, PushReceiver.Event.valueOf(intent.getStringExtra("event_type")), extras);
        } else if (intent.hasExtra("push_state")) {
            onPushState(context, intent.getBooleanExtra("push_state", false));
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }
}
