/*
 * Posted by resetAndFinish to close the bridge activity later; it calls finish only if the
 * activity is not yet marked destroyed, then marks it so a second run does nothing.
 */
package com.tencent.h5game.sdk.ipc;

class FinishActivityRunnable implements Runnable {

    final TBSGameHostBridgeActivity activity;

    FinishActivityRunnable(TBSGameHostBridgeActivity ba) {
        this.activity = ba;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            activity.finish();
        }
        activity.destroyed = true;
    }
}
