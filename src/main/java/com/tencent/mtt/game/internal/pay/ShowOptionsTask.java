/*
 * Runnable posted by showRechargeOptions so that the price dialog is built and attached to the
 * activity on the UI thread.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;

class ShowOptionsTask
  implements Runnable
{
  final RechargeManager manager;
  final Activity activity;

  ShowOptionsTask(RechargeManager manager, Activity activity)
  {
    this.manager = manager;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.manager.showOptionsDialog(this.activity);
  }
}
