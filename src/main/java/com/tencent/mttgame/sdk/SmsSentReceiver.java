/*
 * One-shot receiver for the SMS sent broadcast: it shows a toast for success or failure, then
 * unregisters itself and clears the SDK's reference so that the next send registers a fresh
 * receiver.
 */
package com.tencent.mttgame.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mtt.game.base.api2.ResourceFacade;

class SmsSentReceiver extends BroadcastReceiver {
    final X5GameSDK sdk;

    SmsSentReceiver(X5GameSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent != null) && ("X5Game.ACTION_SMS_SENT".equals(intent.getAction()))) {
            // -1 is Activity.RESULT_OK; any other result code shows the failure toast.
            if (getResultCode() == -1) {
                Activity activity = sdk.activity;
                String text = ResourceFacade.getString("game_sdk_toast_sms_sent");
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            } else {
                Activity activity = sdk.activity;
                String text = ResourceFacade.getString("game_sdk_toast_sms_failed_to_send");
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            }
        }

        // Runs even when the intent does not match; it locks on the SDK, as createSmsSentIntent
        // does, so registering and clearing smsReceiver do not interleave.
        synchronized (sdk) {
            BroadcastReceiver receiver = sdk.smsReceiver;
            context.unregisterReceiver(receiver);
            sdk.smsReceiver = null;
            return;
        }
    }
}
