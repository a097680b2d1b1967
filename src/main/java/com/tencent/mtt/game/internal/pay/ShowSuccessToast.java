/*
 * Runnable posted by onMidasFinished so that the recharge success toast is shown on the UI thread.
 */
package com.tencent.mtt.game.internal.pay;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mtt.game.base.api2.ResourceFacade;

class ShowSuccessToast
  implements Runnable
{
  final RechargeManager manager;
  final Activity activity;

  ShowSuccessToast(RechargeManager manager, Activity activity)
  {
    this.manager = manager;
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(this.activity, ResourceFacade.getString("game_player_recharge_succeed_toast"), 0).show();
  }
}
