/*
 * Loading dialog shown during recharge requests, which lets the back key mark the whole recharge
 * as cancelled on the shared RechargeManager.
 */
package com.tencent.mtt.game.internal.pay;

import android.content.Context;
import android.view.KeyEvent;

import com.tencent.mtt.game.internal.login.LoadingDialog2;

class RechargeLoadingDialog extends LoadingDialog2
{
  final RechargeManager manager;

  RechargeLoadingDialog(RechargeManager rechargeManager, Context context)
  {
    super(context);
    this.manager = rechargeManager;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    boolean retVal = super.onKeyUp(keyCode, event);
    // Key code 4 is KEYCODE_BACK; showOptionsDialog, payWithMidas and canGoBack read this flag
    // later.
    if (keyCode == 4)
      this.manager.cancelled = true;
    return retVal;
  }
}
