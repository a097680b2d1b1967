/*
 * Turns a logout result from the player service into JSON for the caller's callback, which is held
 * by the owning LogoutRunnable.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.IGamePlayerService;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutResultCallback
    implements ValueCallback<IGamePlayerService.LogoutResult> {
    final LogoutRunnable owner;

    LogoutResultCallback(LogoutRunnable logoutRunnable) {
      owner = logoutRunnable;
    }

    public void onLogoutResult(IGamePlayerService.LogoutResult logoutResult) {
        try {
            JSONObject json = logoutResult.composeJSON();
            owner.callback.onReceiveValue(json);
        } catch (JSONException e) {
            e.printStackTrace();
            JSONObject result = new JSONObject();
            owner.callback.onReceiveValue(result);
        }
    }

    @Override
    public void onReceiveValue(IGamePlayerService.LogoutResult logoutResult) {
        onLogoutResult(logoutResult);
    }
  }
