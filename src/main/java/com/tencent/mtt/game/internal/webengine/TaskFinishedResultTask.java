/*
 * Delivers the final result of a resource preload. ResourceLoadCallback.onComplete posts it unless
 * a result was already sent, and it passes {"result":0,"version":n} to the caller's ValueCallback.
 */
package com.tencent.mtt.game.internal.webengine;

import org.json.JSONException;
import org.json.JSONObject;

class TaskFinishedResultTask implements Runnable {
    final ResourceLoadCallback owner;
    final int version;

    TaskFinishedResultTask(ResourceLoadCallback owner, int version) {
        this.owner = owner;
        this.version = version;
    }

    public void run() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("result", 0);
            msg.put("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        owner.callback.onReceiveValue(msg);
    }
}
