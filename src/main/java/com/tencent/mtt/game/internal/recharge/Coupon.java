/*
 * Holds the data for one recharge coupon, filled in by RechargeOrder, with two helpers that build
 * display text: a localized expiry line and a usage description.
 */
package com.tencent.mtt.game.internal.recharge;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.tencent.mtt.game.base.api2.ResourceFacade;

public class Coupon
{
  public int coin;
  public int validDays;
  public int enableCombined;
  public int status;
  public int gameCount;
  public String couponName = "";
  public String couponNo = "";
  public String gameName = "";
  public long invalidTime;
  public String rule = "";
  public String unit = "";

  public String getDeadlineText()
  {
    // invalidTime is in seconds, so it is scaled to milliseconds before formatting; for example,
    // 86400 becomes 86400000.
    return ResourceFacade.getString("game_player_coupon_deadline") + DateFormat.format("yyyy-MM-dd", this.invalidTime * 1000L);
  }

  public String getDescription()
  {
    String text = this.rule;
    // Without a server rule, the template depends on gameCount: 0 gives the general text, 1 the
    // dedicated text, and any other count the multiple-game text.
    if (TextUtils.isEmpty(text))
    {
      String key;
      if (this.gameCount == 0)
        key = "game_player_coupon_desc_general";
      else if (this.gameCount == 1)
        key = "game_player_coupon_desc_dedicated";
      else
        key = "game_player_coupon_desc_multiple";
      text = ResourceFacade.getString(key);
    }
    // Placeholders are also replaced inside server-supplied rule text.
    return text.replace("{CurrentGame}", this.gameName).replace("{GameCount}", String.valueOf(this.gameCount));
  }
}
