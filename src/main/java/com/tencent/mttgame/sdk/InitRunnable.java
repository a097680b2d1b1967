/*
 * Runs X5GameSDK.startGame on the thread that initGame creates and hands its boolean result to the
 * callback.
 */
package com.tencent.mttgame.sdk;

import android.webkit.ValueCallback;

class InitRunnable implements Runnable {
    final X5GameSDK sdk;
    final ValueCallback callback;

    InitRunnable(X5GameSDK sdk, ValueCallback callback) {
      this.sdk = sdk;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onReceiveValue(sdk.startGame());
    }
  }
