/*
 * Receives callbacks from the Getui SDK after PushInitHelper registers it as the SDK's intent
 * service. Transparent message payloads are turned into text and handed to
 * ThroughMessagePushReceiverHelper, the client id is saved to shared preferences, and the
 * remaining callbacks only log. Each callback stores the latest Context in mContext.
 */
package com.evvenix.corelib.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 个推收到消息广播Service
 */
public class GetuiReceiveService extends GTIntentService {

    /**
     * Type codes that match the codes GeTuiNotificationReceiver routes to the task and news
     * screens.
     */
    public static final String PUSH_TYPE_TASK = "5";// 任务
    public static final String PUSH_TYPE_NEWS = "4";// 资讯

    private Context mContext;

    public GetuiReceiveService() {
        Log.e("GTIntentService", "GetuiReceiveService()");
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService", "onReceiveServicePid -> pid = " + pid);
        this.mContext = context;
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        mContext = context;
        if (msg == null){
            Log.e("GTIntentService", "onReceiveMessageData -> msg = null");

        }else {

            byte[] payload = msg.getPayload();
            if (payload != null) {
                // new String(byte[]) decodes with the platform default charset; a null message or
                // a null payload is logged or skipped with no further handling.
                ThroughMessagePushReceiverHelper.handleGetuiMsg(context,new String(payload));

            }
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        mContext = context;
        Log.e("GTIntentService", "cid onReceiveClientId -> clientid = " + clientid);
        //保存  cid
        SharedPreferences sp = getSharedPreferences(
                "GeTui", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("cid", clientid);
        // commit writes synchronously, so the id is on disk before the callback returns; each new
        // id overwrites the previous "cid" value in the "GeTui" file.
        editor.commit();
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        mContext = context;
        Log.e("GTIntentService", "onReceiveOnlineState -> online = " + online);

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        mContext = context;
        Log.e("GTIntentService", "onReceiveCommandResult -> cmdMessage = " + cmdMessage.toString());
    }

}
