/*
 * Receives Huawei push callbacks. onToken stores the device token in PushHelper.TOKEN and in local
 * user info, then reports it to the server. onPushMsg hands pass-through payloads to
 * ThroughMessagePushReceiverHelper. onEvent handles an opened notification: converNewJsonObj
 * flattens its pushMsg extra, a JSON array of objects, into a single object, which then goes to
 * TipsMessagePushReceiverHelper.
 */
package com.evvenix.push.huawei;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.base.AppEngine;
import com.evvenix.corelib.receiver.ThroughMessagePushReceiverHelper;
import com.evvenix.corelib.receiver.TipsMessagePushReceiverHelper;
import com.evvenix.push.PushHelper;
import com.huawei.android.pushagent.PushReceiver.Event;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiMessagReceiver extends PushEventReceiver {

    private String TAG = "HuaweiMessagReceiver";

    private String KEY_TOKEN = "KEY_TOKEN";

    private int DELAY_TIME = 2000;

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        String belongId = extras.getString("belongId");
        String content = "get token and belongId successful, token = " + token + ",belongId = " + belongId;
        // Set before reporting, so later EMUI bindAlias and unbindToken calls use this token.
        PushHelper.TOKEN = token;
        saveToken(token);
        PushHelper.bindToken(token);
        Log.d(TAG, content);
    }

    /**
     * 本地保存token
     */
    private void saveToken(String token) {
        try {
            String savedToken = AppEngine.getInstance().getUserInfoHelper().getExtraInfo(KEY_TOKEN);
            // An empty token returns before any write, so the token stored earlier is kept.
            if (TextUtils.isEmpty(token)) {
                return;
            }

            if (TextUtils.isEmpty(savedToken)) {
                AppEngine.getInstance().getUserInfoHelper().setExtraInfo(KEY_TOKEN, token);
            } else {
                // Writes only when the token changed; a saved "a" followed by a new "a" skips the
                // write.
                if (!token.equals(savedToken)) {
                    AppEngine.getInstance().getUserInfoHelper().setExtraInfo(KEY_TOKEN, token);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            //CP可以自己解析消息内容，然后做相应的处理
            String content = "Receive a Push pass-by message： " + new String(msg, "UTF-8");

            // The payload is decoded as UTF-8 text and passed on without parsing; any failure is
            // caught and logged.
            ThroughMessagePushReceiverHelper.handleGetuiMsg(context, new String(msg, "UTF-8"));
            Log.d(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // Zero means no notification id was supplied, so cancel runs only for non-zero ids.
            int notifyId = extras.getInt("pushNotifyId", 0);
            if (0 != notifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }

            String message = extras.getString("pushMsg");

            try {
                // A null or non-array pushMsg throws JSONException, which is caught. The tips
                // handler is then skipped, but the log and super call below still run.
                JSONArray array = new JSONArray(message);
                JSONObject newObj = new JSONObject();
                // Later objects overwrite earlier keys, e.g. [{"a":1},{"a":2,"b":3}] merges to
                // {"a":2,"b":3}.
                for (int i = 0; i < array.length(); i++) {
                    converNewJsonObj(array.getJSONObject(i), newObj);
                }

                Log.d(TAG, "new JsonObj=" + newObj.toString());
                try{
                    // Blocks the callback thread for DELAY_TIME (2000 ms) before the merged object
                    // is handed on.
                    Thread.sleep(DELAY_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                TipsMessagePushReceiverHelper.handlePushMsg(context, newObj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String content = "receive extented notification message: " + extras.getString("pushMsg");
        Log.d(TAG, content);

        // Runs for every event type, including those not handled above.
        super.onEvent(context, event, extras);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        try {
            String content = "The current push status： " + (pushState ? "Connected" : "Disconnected");
            Log.d(TAG, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each key of old into newObj, replacing any value already stored under that key. A
     * failed get or put is logged, and the loop goes on to the next key.
     */
    public static void converNewJsonObj(JSONObject old, JSONObject newObj) {
        Iterator<String> itr = old.keys();
        while(itr.hasNext()) {
            try {
                String key = itr.next();
                Object obj = old.get(key);
                newObj.put(key, obj);
            } catch (JSONException e) {
            e.printStackTrace();
            }
        }
   }
}
