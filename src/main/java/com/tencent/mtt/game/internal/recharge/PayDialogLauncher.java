/*
 * Starts a payment from a UI context by building a PayController from the Activity, player client
 * and start info, then handing it every credential and order argument unchanged.
 */
package com.tencent.mtt.game.internal.recharge;

import android.app.Activity;
import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.export.GameStartInfo;
import com.tencent.mtt.game.export.gameservice.IGamePlayerDefaultServiceClient;

public class PayDialogLauncher {

    public static void launch(final IGamePlayerDefaultServiceClient playerClient, Context context, final String openId, final String openKey, final String pf, final String pfKey, final String payToken,
                              final String appId, final int idType, final long reqTime, final String orderTokenId, final ValueCallback<Boolean> payCallback, final String serverMac,
                              final GameStartInfo startInfo) {

        // When the context is not an Activity, the method returns silently, and payCallback is
        // never called.
        if (!(context instanceof Activity)) {
            return;
        }
        // A new controller is built on each call, and the launcher keeps no reference to it.
        PayController controller = new PayController((Activity) context, playerClient, startInfo);
        controller.pay(openId, openKey, pf,
                pfKey, payToken, appId, idType, reqTime, orderTokenId,
                payCallback, serverMac);
    }
}
