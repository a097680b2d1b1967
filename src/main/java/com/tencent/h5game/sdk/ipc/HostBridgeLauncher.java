/*
 * Public entry point that forwards the host's app ids, account-id provider, share-link bridge and
 * pay-center bridge to HostServiceImpl.init. The bridge activity and service both throw
 * IllegalStateException from their default doInitGameEnvironment when HostServiceImpl.getInstance
 * is null.
 */
package com.tencent.h5game.sdk.ipc;

import android.content.Context;

import com.tencent.h5game.sdk.priv.IHostAccountIdProvider;
import com.tencent.h5game.sdk.priv.IPayCenterBridge;
import com.tencent.h5game.sdk.priv.IShareLinkBridge;
import com.tencent.h5game.sdk.priv.HostServiceImpl;

public class HostBridgeLauncher {

    public static void initEnvironment(Context context, String wxAppId, String qqAppId,
            IHostAccountIdProvider accountIdProvider, IShareLinkBridge shareLinkBridge,
            IPayCenterBridge payCenterBridge) {
        HostServiceImpl.init(context, wxAppId, qqAppId, accountIdProvider, shareLinkBridge,
                payCenterBridge);
    }

}
