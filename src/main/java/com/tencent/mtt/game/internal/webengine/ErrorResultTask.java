/*
 * Reports a failed resource preload. ResourceLoadCallback.onError posts it to the main-looper
 * handler, and it passes {"result":-2,"reason":errorCode} to the caller's ValueCallback, where a 0
 * result means success.
 */
package com.tencent.mtt.game.internal.webengine;

import org.json.JSONException;
import org.json.JSONObject;

class ErrorResultTask implements Runnable {
    final ResourceLoadCallback owner;
    final int reason;

    ErrorResultTask(ResourceLoadCallback owner, int reason) {
        this.owner = owner;
        this.reason = reason;
    }

    public void run() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", -2);
            msg.put("reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        owner.callback.onReceiveValue(msg);
    }
}
