/*
 * Shows one Coupon as a list row. A CouponTabView fills the row as its ticket background, and bind
 * adds on top of it the amount text, the description and expiry text, and a check icon that is
 * visible only when the row is selected. Selection can be set before or after bind: setSelected
 * updates the icon and tab once bind has created them, and bind applies any earlier selection. The
 * coupon's gameCount decides which tab style is drawn.
 */
package com.tencent.mtt.game.internal.recharge;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.internal.resource.GameResourceKeys;

public class CouponItemView extends RelativeLayout
{
  /**
   * Static, so every row uses the density passed to the most recently constructed row.
   */
  private static float density;
  private final String TAG = "VouchersItem";
  private Context context;
  public Coupon coupon;
  private ImageView icon;
  private int itemHeight;
  /**
   * Vertical inset, read from a resource dimension, applied above and below the tab background.
   */
  private int margin = ResourceFacade.getDimen(GameResourceKeys.CouponDimenKeys.couponBkgPadding);
  private boolean selected;
  private CouponTabView tabView;
  private TextView titleView;
  private TextView infoView;

  public CouponItemView(Context context, int itemWidth, int itemHeight, float density)
  {
    super(context);
    this.context = context;
    this.itemHeight = itemHeight;
    CouponItemView.density = density;
    this.tabView = new CouponTabView(context);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    params.bottomMargin = this.margin;
    params.topMargin = this.margin;
    addView(this.tabView, params);
  }

  public void bind(Coupon coupon)
  {
    this.coupon = coupon;
    if (this.coupon == null)
      return;
    // gameCount maps to a tab index: 0 gives 0, 1 gives 1, and any other count, including a
    // negative one, gives 2. setSelected uses the same mapping.
    int tab = 1;
    if (this.coupon.gameCount == 0)
      tab = 0;
    else if (this.coupon.gameCount != 1)
      tab = 2;
    this.tabView.setTab(tab);
    this.tabView.setSelectedState(this.selected);
    // Each call creates fresh title, info and icon views and adds them to the row.
    this.titleView = new TextView(this.context);
    RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, this.itemHeight);
    titleParams.leftMargin = ((int)(35.0F * density));
    titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
    titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    this.titleView.setLayoutParams(titleParams);
    SpannableString amountText = new SpannableString(this.coupon.coin + this.coupon.unit);
    // amountEnd is the number of digit characters. For example, coin 500 with a two-character unit
    // gives text of length 5 and amountEnd 3.
    int amountEnd = amountText.length() - this.coupon.unit.length();
    amountText.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, amountEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    amountText.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), amountEnd, amountText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    // Amounts above 999 use the smaller size. The halving is integer division, so 48 gives 24 and
    // 36 gives 18, then multiplied by density: 48 px and 36 px at density 2.
    int amountSize = this.coupon.coin > 999 ? 36 : 48;
    amountText.setSpan(new AbsoluteSizeSpan((int)(amountSize / 2 * density)), 0, amountEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The unit part is fixed at 9 scaled pixels.
    amountText.setSpan(new AbsoluteSizeSpan((int)(9.0F * density)), amountEnd, amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    this.titleView.setText(amountText);
    this.titleView.setTextColor(Color.rgb(51, 51, 51));
    this.titleView.setGravity(Gravity.CENTER_VERTICAL);
    addView(this.titleView);
    this.infoView = new TextView(this.context);
    RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, this.itemHeight);
    infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    // The title's layout width is WRAP_CONTENT, which is -2, so this offset works out to 105
    // scaled pixels minus 2; at density 2 that is 208.
    infoParams.leftMargin = (this.titleView.getLayoutParams().width + (int)(105.0F * density));
    this.infoView.setLayoutParams(infoParams);
    this.infoView.setText(this.coupon.getDescription() + "\n" + this.coupon.getDeadlineText());
    // The size is given in raw pixels because it is already scaled by density.
    this.infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(10.0F * density));
    this.infoView.setTextColor(Color.rgb(179, 179, 179));
    this.infoView.setSingleLine(false);
    this.infoView.setGravity(Gravity.CENTER_VERTICAL);
    addView(this.infoView);
    this.icon = new ImageView(this.context);
    RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
    iconParams.rightMargin = ((int)(20.0F * density));
    this.icon.setLayoutParams(iconParams);
    // The icon is always created and added; only its visibility follows the current selection.
    this.icon.setImageDrawable(ResourceFacade.getDrawable(GameResourceKeys.PlayerDrawableKeys.playerCouponSelected));
    if (this.selected)
      this.icon.setVisibility(View.VISIBLE);
    else
      this.icon.setVisibility(View.GONE);
    addView(this.icon);
  }

  /**
   * Reads the row's own flag, which setSelected stores without calling the View implementation.
   */
  public boolean isCouponSelected()
  {
    return this.selected;
  }

  @Override
  public void setSelected(boolean selected)
  {
    this.selected = selected;
    // Before a coupon is bound, only the flag is stored; bind applies it once a coupon is bound.
    if ((this.coupon == null) || (this.icon == null))
      return;
    if (this.selected)
      this.icon.setVisibility(View.VISIBLE);
    else
      this.icon.setVisibility(View.GONE);
    int tab;
    if (this.coupon.gameCount == 0)
      tab = 0;
    else if (this.coupon.gameCount == 1)
      tab = 1;
    else
      tab = 2;
    // The tab is updated too, so its background is rebuilt in the selected or normal color.
    this.tabView.setTab(tab);
    this.tabView.setSelectedState(this.selected);
  }
}
