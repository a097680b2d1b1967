/*
 * Base bridge activity whose final doInitGameEnvironment configures the shared SdkHostEnvironment.
 * It does so only when HostServiceImpl has no instance: it hands the environment to the subclass's
 * doHostConfiguration, then calls init.
 */
package com.tencent.h5game.sdk;

import com.tencent.h5game.sdk.interfaces.IHostEnvironment;
import com.tencent.h5game.sdk.ipc.TBSGameHostBridgeActivity;
import com.tencent.h5game.sdk.priv.HostServiceImpl;
import com.tencent.h5game.sdk.priv.SdkHostEnvironment;

public abstract class  H5GameBaseHostBridgeActivity extends TBSGameHostBridgeActivity {

    /**
     * 需要复写本函数
     * 本函数将会在sdk初始化的过程中被调用
     * <p>
     * 本函数中将需要通过setXXX来给SDK设置参数
     */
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
