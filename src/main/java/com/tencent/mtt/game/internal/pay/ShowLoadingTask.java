/*
 * Runnable posted by RechargeManager.postShowLoading so that the loading dialog is created and
 * shown on the UI thread.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;

class ShowLoadingTask
  implements Runnable
{
  final RechargeManager manager;
  final Activity activity;

  ShowLoadingTask(RechargeManager manager, Activity activity)
  {
    this.manager = manager;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.manager.showLoading(this.activity);
  }
}
