/*
 * Parses a recharge order from server JSON: the order number, amounts and coin counts, a display
 * unit, and the usable coupons keyed by coupon number. A missing required field throws
 * JSONException out of the constructor, while coupon entries with missing fields are skipped.
 * hasCoins and hasRecharge answer from the parsed values.
 */
package com.tencent.mtt.game.internal.recharge;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.mtt.game.base.api2.ResourceFacade;

public class RechargeOrder
{
  long coin;
  String goodsDesc;
  Map<String, Coupon> coupons = new HashMap();
  String orderNo;
  long payAmount;
  int rmbExchange;
  private long rechargeAmount;
  private long rechargeCentAmount;
  long centCoin;

  public RechargeOrder(String gameName, JSONObject json)
    throws JSONException
  {
    // These four keys are required; if one is missing, construction fails with JSONException.
    this.orderNo = json.getString("sOrderNo");
    this.payAmount = json.getLong("lPayAmount");
    this.rechargeAmount = json.getLong("lRechargeAmount");
    this.coin = json.getLong("lCoin");
    // Defaults to 10 when the key is absent.
    this.rmbExchange = json.optInt("lRmbExchange", 10);
    JSONObject iosOrderInfo = json.optJSONObject("stIosOrderInfo");
    if (iosOrderInfo != null)
      this.goodsDesc = iosOrderInfo.optString("sGoodsDesc");
    // Empty or missing goods text falls back to a localized default unit, which also becomes every
    // coupon's unit.
    if (TextUtils.isEmpty(this.goodsDesc))
      this.goodsDesc = ResourceFacade.getString("game_player_default_coin_unit");
    this.rechargeCentAmount = json.optLong("lRechargeCentAmount", 0L);
    this.centCoin = json.optLong("lCentCoin", 0L);
    JSONArray couponArray = json.optJSONArray("vCouponInfo");
    this.coupons.clear();
    if ((couponArray == null) || (couponArray.length() <= 0))
      return;
    for (int i = 0; i < couponArray.length(); i++)
    {
      // This lookup sits outside the try, so a non-object entry aborts the whole constructor.
      JSONObject couponJson = couponArray.getJSONObject(i);
      Coupon coupon = new Coupon();
      coupon.gameName = gameName;
      try
      {
        coupon.coin = couponJson.getInt("lCoin");
        coupon.couponName = couponJson.getString("sCouponName");
        coupon.couponNo = couponJson.getString("sCouponNo");
        coupon.rule = couponJson.optString("sRule", "");
        coupon.validDays = couponJson.getInt("lValidDay");
        coupon.enableCombined = couponJson.getInt("chEnableCombined");
        coupon.status = couponJson.getInt("chStatus");
        coupon.unit = this.goodsDesc;
      }
      catch (JSONException e)
      {
        // skip coupons with missing fields
        continue;
      }
      // Only coupons with status 0 are kept; the others are parsed and then dropped.
      if (coupon.status == 0)
      {
        int gameCount = 0;
        // The app id list counts only when its flag is 1. Otherwise gameCount stays 0, which the
        // views treat as a general coupon.
        if (couponJson.optInt("chAppIdListFlag", 0) == 1)
        {
          JSONArray appIds = couponJson.optJSONArray("vAppIdList");
          if (appIds != null)
            gameCount = appIds.length();
        }
        coupon.gameCount = gameCount;
        // Without lInvalidTime, the expiry is now plus validDays in seconds; for example, 7 days
        // adds 604800. The day product is computed in int, so it wraps for more than 24855 days.
        coupon.invalidTime = couponJson.optLong("lInvalidTime", System.currentTimeMillis() / 1000L + coupon.validDays * 24 * 3600);
        // A repeated coupon number replaces the earlier entry.
        this.coupons.put(coupon.couponNo, coupon);
      }
    }
  }

  public boolean hasCoins()
  {
    // True when any coupon was kept or when the whole or cent coin count is positive.
    return (this.coupons.size() > 0) || (this.coin > 0L) || (this.centCoin > 0L);
  }

  public boolean hasRecharge()
  {
    return (this.rechargeAmount > 0L) || (this.rechargeCentAmount > 0L);
  }
}
