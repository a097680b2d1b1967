/*
 * Runnable that RechargeManager posts to the UI thread so that dismissLoading runs there for the
 * given activity.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;

class DismissLoadingTask
  implements Runnable
{
  final RechargeManager manager;
  final Activity activity;

  DismissLoadingTask(RechargeManager manager, Activity activity)
  {
    this.manager = manager;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.manager.dismissLoading(this.activity);
  }
}
