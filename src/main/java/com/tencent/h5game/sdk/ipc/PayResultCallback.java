/*
 * Turns a pay result from the host UI bridge into the bridge activity's result: a JSONObject is
 * sent back as a string extra on a pay-action intent with RESULT_OK, null sets result code -10
 * with no intent, and either way the activity is reset and finished.
 */
package com.tencent.h5game.sdk.ipc;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;

import org.json.JSONObject;

class PayResultCallback implements ValueCallback {

    final TBSGameHostBridgeActivity activity;

    PayResultCallback(TBSGameHostBridgeActivity ba) {
        this.activity = ba;
    }

    public void onPayResult(JSONObject obj) {
        if (obj == null) {
            activity.setResult(-10);
        } else {
            Intent resultIntent = new Intent("com.tencent.tbs.gamesdk.ACTION_PAY");
            resultIntent.putExtra("com.tencent.tbs.gamesdk.EXTRA_PAY_RESULT", obj.toString());
            activity.setResult(Activity.RESULT_OK, resultIntent);
        }
        activity.resetAndFinish();
    }

    @Override
    public void onReceiveValue(Object object) {
        // The untyped value is cast, so anything other than a JSONObject or null throws
        // ClassCastException.
        onPayResult((JSONObject) object);
    }
}
