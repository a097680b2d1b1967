/*
 * Main-looper handler that turns GamePlayerController's message codes into listener calls: 0
 * onReady, 1 onLoading, 2 onFailed, 3 onVersionTooLow; it ignores any other code.
 */
package com.tencent.mtt.game.internal.gameplayer.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 控制器处理handler
 *
 */
class ControllerHandler extends Handler {

    final GamePlayerController owner;

    ControllerHandler(GamePlayerController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // The owner's listener is read when the message is handled, not when it is sent, so a
        // listener set or cleared in between decides whether the call happens.
        if (msg.what == 0) {
            if (owner.listener != null) {
                owner.listener.onReady();
            }
        } else if (msg.what == 1) {
            if (owner.listener != null) {
                owner.listener.onLoading();
            }
        } else if (msg.what == 2) {
            if (owner.listener != null) {
                owner.listener.onFailed();
            }
        } else if (msg.what == 3) {
            if (owner.listener != null) {
                //游戏版本过低
                owner.listener.onVersionTooLow();
            }
        }
    }
}
