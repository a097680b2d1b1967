/*
 * Performs a share on the UI thread, creating the SDK's shared ShareManager2 on first use.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.internal.gameplayer.share.ShareManager2;

import org.json.JSONObject;

class ShareRunnable implements Runnable {
    final X5GameSDK sdk;
    final JSONObject params;
    final ValueCallback callback;

    ShareRunnable(X5GameSDK sdk, ValueCallback callback, JSONObject params) {
      this.sdk = sdk;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void run() {
      // Before startGame has created the service, the callback receives null and no share is
      // attempted.
      if (sdk.gamePlayerService == null) {
          callback.onReceiveValue(null);
          return;
      }
      if (sdk.shareService == null) {
          sdk.shareService = new ShareManager2(sdk.gamePlayerService);
      }
      sdk.shareService.share(params, new ShareResultCallback(this));
    }
  }
