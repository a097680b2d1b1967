/*
 * Service client that sends a game's SMS request itself when the app holds SEND_SMS, returning
 * true only when the message was handed to SmsManager.
 */
package com.tencent.mttgame.sdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.tencent.h5game.sdk.priv.TbsGameServiceClient;

class SmsOverrideHandler extends TbsGameServiceClient {
    final X5GameSDK sdk;

    SmsOverrideHandler(X5GameSDK sdk, Activity activity) {
      super(activity);
        this.sdk = sdk;
    }

    @Override
    public boolean shouldOverrideSmsBehavior(String phoneNumber, String message) {
      Activity activity = sdk.activity;
      // 0 is PackageManager.PERMISSION_GRANTED.
      if (activity.checkCallingOrSelfPermission("android.permission.SEND_SMS") == 0) {
        SmsManager smsManager = SmsManager.getDefault();
        try {
          // Building the sent intent also registers SmsSentReceiver, which toasts the outcome; any
          // exception while sending makes this return false.
          PendingIntent pendingIntent = sdk.createSmsSentIntent();
          smsManager.sendTextMessage(phoneNumber, null, message, pendingIntent, null);
              return true;
        }
          catch (Throwable e) {
          e.printStackTrace();
        }
      }
      return false;
    }
  }
