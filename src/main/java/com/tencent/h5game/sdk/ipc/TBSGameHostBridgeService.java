/*
 * Bound service that returns the HostServiceImpl instance as its IBinder, but only for intents
 * whose action is ACTION_GAME_HOST_BRIDGE; any other action gets null. When no instance exists,
 * doInitGameEnvironment runs first, and its default version throws IllegalStateException.
 * Subclasses can override that hook to create the instance instead.
 */
package com.tencent.h5game.sdk.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.h5game.sdk.priv.HostServiceImpl;

public class TBSGameHostBridgeService extends Service {

    public static final String ACTION_GAME_HOST_BRIDGE = "com.tencent.tbs.gamesdk.ACTION_GAME_HOST_BRIDGE_SERVICE";

    protected void doInitGameEnvironment() {
        HostServiceImpl service = HostServiceImpl.getInstance();
        if (service == null) {
            throw new IllegalStateException("GameHostBridgeService is used without GameHostEnvironment initialed.");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (ACTION_GAME_HOST_BRIDGE.equals(intent.getAction())) {
            if (HostServiceImpl.getInstance() == null) {
                doInitGameEnvironment();
            }

            // Read again after the hook so an instance a subclass creates there is the one
            // returned.
            return HostServiceImpl.getInstance();
        } else {
            return null;
        }
    }
}
