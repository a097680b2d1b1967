/*
 * Loading dialog shown during payment that treats the back key as a user cancel: it marks the
 * controller canceled and sends RET_CANCEL before the default key handling runs.
 */
package com.tencent.mtt.game.internal.recharge;

import android.content.Context;
import android.view.KeyEvent;

import com.tencent.mtt.game.export.utils.info.GameResultCode;
import com.tencent.mtt.game.internal.login.LoadingDialog2;

class PayingDialog extends LoadingDialog2 {
    final PayController controller;

    PayingDialog(PayController controller, Context context) {
        super(context);
        this.controller = controller;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onOrderLoaded checks this flag to cancel an order whose creation reply arrives after
            // the user backed out.
            controller.canceled = true;
            controller.notifyResult(GameResultCode.RET_CANCEL, "user cancel", 0);
        }
        return super.onKeyUp(keyCode, event);
    }
}
