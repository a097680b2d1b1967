/*
 * Delivers a successful resource-cache result to the preload caller.
 * ResourceLoadCallback.onVersionReady posts it to the main-looper handler, and it hands
 * {"result":0,"version":n} to the stored ValueCallback.
 */
package com.tencent.mtt.game.internal.webengine;

import org.json.JSONException;
import org.json.JSONObject;

class CacheReadyResultTask implements Runnable {
    final ResourceLoadCallback owner;
    final int version;

    CacheReadyResultTask(ResourceLoadCallback owner, int version) {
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
