/*
 * Turns a share result from the player service into JSON for the caller's callback, which is held
 * by the owning ShareRunnable.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultCallback
    implements ValueCallback<IGamePlayerService.ShareResult> {
    final ShareRunnable owner;

    ShareResultCallback(ShareRunnable shareRunnable) {
      owner = shareRunnable;
    }

    public void onShareResult(IGamePlayerService.ShareResult shareResult) {
        try {
            JSONObject json = shareResult.composeJSON();
            owner.callback.onReceiveValue(json);
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject result = new JSONObject();
            owner.callback.onReceiveValue(result);
        }
    }

    @Override
    public void onReceiveValue(IGamePlayerService.ShareResult shareResult) {
        onShareResult(shareResult);
    }
  }
