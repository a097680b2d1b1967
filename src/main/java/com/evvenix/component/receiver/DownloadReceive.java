/*
 * Keeps one static broadcast receiver for the download action, registered by register and removed
 * by unRegister; on a matching broadcast it only logs the action at verbose level.
 */
package com.evvenix.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvenix.component.utils.RLog;

// 监听下载广播的接收器
public class DownloadReceive {
    public static final String DOWNLOA_LIST_ACTION = "com.evvenix.download";
    private static final String TAG = DownloadReceive.class.getSimpleName();
    private static BroadcastReceiver mReceive;

    public static void register(Context context) {
        // The receiver is created and registered only while none exists, so repeated register
        // calls still leave a single registration.
        if (mReceive == null) {
            mReceive = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null) {
                        if (DOWNLOA_LIST_ACTION.equals(intent.getAction())) {
                            RLog.v(TAG, intent.getAction());
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter(DOWNLOA_LIST_ACTION);
            context.registerReceiver(mReceive, filter);
        }
    }

    public static void unRegister(Context context) {
        if (mReceive != null) {
            context.unregisterReceiver(mReceive);
            // Clearing the reference lets a later register call create and register a fresh
            // receiver.
            mReceive = null;
        }
    }
}
