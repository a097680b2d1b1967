/*
 * Turns a share result from the host UI bridge into the bridge activity's result: a JSONObject is
 * sent back as a string extra on a share-action intent with RESULT_OK, null sets result code -5
 * with no intent, and either way the activity is reset and finished.
 */
package com.tencent.h5game.sdk.ipc;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;

import org.json.JSONObject;

class ShareResultCallback implements ValueCallback {

    final TBSGameHostBridgeActivity activity;

    ShareResultCallback(TBSGameHostBridgeActivity ba) {
        this.activity = ba;
    }

    public void onShareResult(JSONObject obj) {

        if (obj == null) {
            activity.setResult(-5);
        } else {
            Intent resultIntent = new Intent("com.tencent.tbs.gamesdk.ACTION_SHARE");
            resultIntent.putExtra("com.tencent.tbs.gamesdk.EXTRA_SHARE_RESULT", obj.toString());
            activity.setResult(Activity.RESULT_OK, resultIntent);
        }
        activity.resetAndFinish();
    }

    @Override
    public void onReceiveValue(Object object) {
        // The untyped value is cast, so anything other than a JSONObject or null throws
        // ClassCastException.
        onShareResult((JSONObject) object);
    }
}
