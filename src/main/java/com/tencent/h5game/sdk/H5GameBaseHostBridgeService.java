/*
 * Service counterpart of the bridge activity. Its final doInitGameEnvironment passes the shared
 * SdkHostEnvironment to doHostConfiguration and then calls init, but only while HostServiceImpl
 * reports no instance.
 */
package com.tencent.h5game.sdk;

import com.tencent.h5game.sdk.interfaces.IHostEnvironment;
import com.tencent.h5game.sdk.ipc.TBSGameHostBridgeService;
import com.tencent.h5game.sdk.priv.HostServiceImpl;
import com.tencent.h5game.sdk.priv.SdkHostEnvironment;

public abstract class H5GameBaseHostBridgeService extends TBSGameHostBridgeService {

    public abstract void doHostConfiguration(IHostEnvironment env);

    @Override
    protected final void doInitGameEnvironment() {
        if (HostServiceImpl.getInstance() == null) {
            SdkHostEnvironment configurator = SdkHostEnvironment.getInstance(getApplicationContext());
            doHostConfiguration(configurator);
            configurator.init();
        }
    }
}
