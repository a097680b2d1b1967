/*
 * Stand-in for the Getui push SDK (com.igexin), an outside push service that no registry serves.
 * Only the members the app calls; it behaves as a device on which the Getui service never
 * connects: no client id, no message and no bound alias arrive.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Receives what the push service delivers: each start intent names one event in
 * {@link #EXTRA_ACTION} and is handed to the matching callback.
 */
public abstract class GTIntentService extends Service {

    public static final String EXTRA_ACTION = "action";
    public static final int ACTION_PID = 1;
    public static final int ACTION_CLIENT_ID = 2;
    public static final int ACTION_MESSAGE = 3;
    public static final int ACTION_ONLINE_STATE = 4;
    public static final int ACTION_COMMAND = 5;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Context context = getApplicationContext();
            switch (intent.getIntExtra(EXTRA_ACTION, 0)) {
                case ACTION_PID:
                    onReceiveServicePid(context, intent.getIntExtra("pid", 0));
                    break;
                case ACTION_CLIENT_ID:
                    onReceiveClientId(context, intent.getStringExtra("clientid"));
                    break;
                case ACTION_MESSAGE:
                    onReceiveMessageData(context, new GTTransmitMessage(intent.getByteArrayExtra("payload")));
                    break;
                case ACTION_ONLINE_STATE:
                    onReceiveOnlineState(context, intent.getBooleanExtra("online", false));
                    break;
                case ACTION_COMMAND:
                    onReceiveCommandResult(context, new GTCmdMessage(intent.getIntExtra("cmd", 0)));
                    break;
                default:
                    break;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);
}
