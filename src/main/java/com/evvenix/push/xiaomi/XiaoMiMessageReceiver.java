/*
 * Receives Xiaomi push callbacks and passes message content on to the app's shared helpers.
 * Pass-through payloads go straight to the through-message helper. Clicked-notification payloads
 * are first flattened from a JSON array into a single object and then go to the tips helper.
 * Command and registration results update the instance fields (registration id, alias, topic,
 * accept-time window) only when the result code is 0.
 */
package com.evvenix.push.xiaomi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.corelib.receiver.ThroughMessagePushReceiverHelper;
import com.evvenix.corelib.receiver.TipsMessagePushReceiverHelper;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收处理
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {
    private final String TAG = "XiaoMiMessageReceiver";
    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    /**
     * Milliseconds to wait before a clicked notification's payload is handed on, so 2000 means a
     * two-second pause.
     */
    private int DELAY_TIME=2000;//通知延时时间

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "onReceivePassThroughMessage is called. " + message.toString());
        mMessage = message.getContent();
        // Only the first non-empty one of topic, alias and user account is recorded, and the other
        // two fields keep their earlier values.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
        // The content is forwarded unchanged, whichever target fields were set above.
        ThroughMessagePushReceiverHelper.handleGetuiMsg(context, mMessage);
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageClicked is called. " + message.toString());
        mMessage = message.getContent();
        //非系统自带参数json里面有数组格式，故特殊处理
        try {
            // The payload is expected to be a JSON array of objects, which are merged into one
            // object. For example, [{"a":1},{"b":2}] becomes {"a":1,"b":2}, and a later entry
            // overwrites an earlier key with the same name. Content that is not an array, or has
            // an element that is not an object, throws JSONException and is forwarded raw in the
            // catch below.
            JSONArray array=new JSONArray(mMessage);
            JSONObject newJsonObj=new JSONObject();
            for (int i=0;i<array.length();i++) {
                JSONObject obj=array.getJSONObject(i);
                converNewJsonObj(obj,newJsonObj);
            }

            Log.d(TAG, "new JsonObj="+newJsonObj.toString());
            try {
                // Blocks the calling thread for DELAY_TIME. If the thread is interrupted, the
                // trace is printed and the payload is still forwarded.
                Thread.sleep(DELAY_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            TipsMessagePushReceiverHelper.handlePushMsg(context, newJsonObj.toString());


        } catch (JSONException e) {
            TipsMessagePushReceiverHelper.handlePushMsg(context, mMessage);
        }
    }


    /**
     * Copies every key and value of json into newJSON, overwriting existing keys. A key whose read
     * or write throws is skipped, and the loop goes on with the rest.
     */
    public static void converNewJsonObj(JSONObject json, JSONObject newJSON) {

        Iterator keys = json.keys();
        while (keys.hasNext()) {
            try {
                String key = (String) keys.next();
                Object value = json.get(key);
                newJSON.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.v(TAG, "onNotificationMessageArrived is called. " + message.toString());
        // Records the targeting fields as on pass-through, but does not forward anything, so
        // arrival alone triggers no handling.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing arguments give null instead of an index exception. Commands that take one
        // argument leave cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        Log.v(TAG, "onReceiveRegisterResult mRegId. " + cmdArg1);
        // For each command, fields change only on result code 0. The unset-alias and unsubscribe
        // branches also store the argument, so after success the field holds the alias or topic
        // just removed.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
            Log.v(TAG, "onReceiveRegisterResult mRegId. " + mRegId);
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onReceiveRegisterResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Handles register the same way as onCommandResult, so both callbacks write mRegId
        // identically.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.v(TAG, "onReceiveRegisterResult mRegId. " + mRegId);
            }
        }
    }
}
