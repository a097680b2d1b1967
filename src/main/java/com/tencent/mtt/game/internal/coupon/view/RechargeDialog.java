/*
 * Builds a full-screen recharge panel: a dimmed backdrop holding a centered card with a title row
 * and close icon, a user line, a price grid, a description, the selected price and a confirm
 * button. The constructor reads screen density and orientation once, picks dp sizes for that
 * orientation and builds every view. Callers only fill in content afterwards, through setTitle,
 * setUserInfo, setGridItems, setPrice and setDescription. User actions reach the RechargeListener
 * in the package-private listener field, which the separate click listener classes read directly;
 * with no listener set, close and price taps do nothing.
 */
package com.tencent.mtt.game.internal.coupon.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mtt.game.base.api2.DisplayUtil;
import com.tencent.mtt.game.base.api2.ResourceFacade;
import com.tencent.mtt.game.export.utils.GameUtils;

import java.util.List;

public class RechargeDialog extends FrameLayout {

    private float dialogWidth;

    private float titleHeight;

    private float userInfoHeight;

    private float gridItemHeight;

    private float gridItemWidth;

    private float descHeight;

    private float descTopMargin;

    private float sidePadding;

    private float priceTopMargin;

    private float priceRowHeight;

    private float buttonTopMargin;

    private float buttonBottomMargin;

    private float buttonHeight;

    /**
     * Columns in the price grid; together with gridRows it decides in setGridItems when the grid
     * gets a fixed height.
     */
    private int gridColumns;

    private int gridRows;

    private int descMaxLines;

    private float closeIconSize;

    private Activity activity;

    /**
     * Pixels per dp, read once in the constructor; toPx multiplies every size by it.
     */
    private float density = 1;

    // 0: landscape, 1: portrait
    private int orientation = 1;

    /**
     * Package-private so CancelClickListener and PriceClickListener can read it; it stays null
     * until setListener is called.
     */
    RechargeListener listener;

    private TextView titleText;

    private TextView userInfoText;

    private LinearLayout contentLayout;

    private PriceGridView priceGrid;

    private TextView descText;

    private TextView priceText;

    public RechargeDialog(Activity ctx) {
        super(ctx);
        this.activity = ctx;
        // Density and orientation feed initSizes, and initSizes feeds initView, so this order must
        // hold. Orientation is fixed from the screen's width and height at construction, and a
        // square screen counts as portrait.
        density = DisplayUtil.getDensity();
        orientation = (DisplayUtil.getScreenWidth() > DisplayUtil.getScreenHeight()) ? 0 : 1;

        initSizes();
        initView(ctx);
    }

    private void initView(Context context) {
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Black at alpha 197 of 255 dims whatever lies behind the full-screen panel.
        int bg = Color.argb(197, 0, 0, 0);
        setBackgroundColor(bg);
        setLayoutParams(params);
        buildContent(context);

        // The listener does nothing, but registering it makes the backdrop clickable, so taps
        // outside the card are consumed here.
        setOnClickListener(new DialogClickListener(this));
    }

    /**
     * Builds the white top strip of the card, with a centered title, a close icon at the right and
     * a dashed separator along its bottom edge.
     */
    private void addTitleRow(LinearLayout content, Context context) {
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setLayoutParams(
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, toPx(titleHeight)));
        float radius = toPx(8 / 3f);
        // The eight radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the top corners are rounded, matching the card's 8/3 dp radius.
        RoundRectShape shape = new RoundRectShape(new float[]{
                radius, radius,
                radius, radius,
                0, 0,
                0, 0}, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(shape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(Color.WHITE);
        GameUtils.setViewBackgroundComp(titleLayout, shapeDrawable);
        content.addView(titleLayout);

        titleText = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        titleText.setLayoutParams(textParams);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        titleLayout.addView(titleText);

        // Close Icon
        ImageView icon = new CloseIconView(this, context);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                toPx(closeIconSize), toPx(closeIconSize));
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.rightMargin = toPx(8);
        icon.setLayoutParams(closeParams);
        // Tapping the icon only reports onClose to the listener; nothing in this class hides the
        // panel.
        icon.setOnClickListener(new CancelClickListener(this));
        titleLayout.addView(icon);

        // Dashed line
        ImageView line = new DashedLineView(this, context);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, toPx(1));
        lineParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineParams);
        titleLayout.addView(line);
    }

    /**
     * All values are dp. The card width equals the grid's full width, counting side padding,
     * columns and 8 dp gaps: landscape 16 + 3 × 120 + 2 × 8 + 16 = 408, portrait 24 + 2 × 120 + 8
     * + 24 = 296. Landscape uses a 3 by 2 grid and two description lines, portrait a 2 by 3 grid
     * and three lines, with 16 dp of descHeight for each line.
     */
    private void initSizes() {
        if (orientation == 0) {
            dialogWidth = 408;
            titleHeight = 48;
            userInfoHeight = 40;
            gridItemHeight = 48;
            gridItemWidth = 120;
            buttonTopMargin = 8;
            buttonBottomMargin = 16;
            sidePadding = 16;
            priceRowHeight = 32;
            priceTopMargin = 16;
            descTopMargin = 8;
            descHeight = 32;
            buttonHeight = 32;
            closeIconSize = 16;

            gridColumns = 3;
            gridRows = 2;
            descMaxLines = 2;
        } else {
            dialogWidth = 296;
            titleHeight = 48;
            userInfoHeight = 40;
            gridItemHeight = 56;
            gridItemWidth = 120;
            descTopMargin = 8;
            descHeight = 48;
            sidePadding = 24;
            priceRowHeight = 32;
            buttonTopMargin = 8;
            buttonBottomMargin = 16;

            gridColumns = 2;
            gridRows = 3;
            descMaxLines = 3;
            priceTopMargin = 16;
            closeIconSize = 16;
            buttonHeight = 32;
        }
    }

    /**
     * Rows are added top to bottom in the card's vertical LinearLayout, so the call order below is
     * the on-screen order. Every add method except the confirm button stores its view in a field
     * that the setters use.
     */
    private void buildContent(Context context) {
        contentLayout = new LinearLayout(context);
        // Fixed card width from initSizes and a height that wraps the rows, centered on the
        // backdrop.
        FrameLayout.LayoutParams params = new LayoutParams(
                toPx(dialogWidth), LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.rgb(0xf0, 0xf0, 0xf0));
        gd.setCornerRadius(toPx(8 / 3f));
        GameUtils.setViewBackgroundComp(contentLayout, gd);
        addView(contentLayout);

        addTitleRow(contentLayout, context);
        addUserInfoRow(contentLayout, context);
        addPriceGrid(contentLayout, context);
        addDescRow(contentLayout, context);
        addPriceRow(contentLayout, context);
        addConfirmButton(contentLayout, context);
    }

    private void addUserInfoRow(LinearLayout content, Context context) {
        RelativeLayout priceLayout = new RelativeLayout(context);
        priceLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, toPx(userInfoHeight)));
        content.addView(priceLayout);

        userInfoText = new TextView(context);
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceParams.addRule(RelativeLayout.CENTER_VERTICAL);
        priceParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Left-aligned with the same side padding as the grid and the description.
        priceParams.leftMargin = toPx(sidePadding);
        userInfoText.setLayoutParams(priceParams);
        userInfoText.setGravity(Gravity.CENTER);
        userInfoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        userInfoText.setTextColor(Color.rgb(0x77, 0x77, 0x77));
        userInfoText.setText("");
        priceLayout.addView(userInfoText);
    }

    private void addPriceGrid(LinearLayout content, Context context) {
        priceGrid = new PriceGridView(context, this,
                gridItemWidth, gridItemHeight, sidePadding,
                gridColumns);
        LinearLayout.LayoutParams couponsParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        couponsParams.gravity = Gravity.CENTER_HORIZONTAL;
        priceGrid.setLayoutParams(couponsParams);
        // Grid taps go to PriceClickListener, which forwards the position to the listener; the
        // highlight itself moves only through setPrice.
        priceGrid.setOnItemClickListener(new PriceClickListener(this));
        content.addView(priceGrid);
    }

    private void addDescRow(LinearLayout content, Context context) {
        descText = new TextView(context);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, toPx(descHeight));
        descParams.topMargin = toPx(descTopMargin);
        descText.setLayoutParams(descParams);
        descText.setGravity(Gravity.LEFT);
        descText.setText("");
        descText.setPadding(toPx(sidePadding), 0, toPx(sidePadding), 0);
        descText.setTextColor(Color.rgb(0xaa, 0xaa, 0xaa));
        descText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        descText.setIncludeFontPadding(false);
        descText.setBackgroundColor(Color.TRANSPARENT);
        // A fixed line count and a fixed height keep the card from changing size with the
        // description's length; an empty description hides the row instead, in setDescription.
        descText.setLines(descMaxLines);

        content.addView(descText);
    }

    private void addPriceRow(LinearLayout content, Context context) {
        RelativeLayout priceLayout = new RelativeLayout(context);
        LinearLayout.LayoutParams priceLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, toPx(priceRowHeight));
        priceLayoutParams.topMargin = toPx(priceTopMargin);
        priceLayout.setLayoutParams(priceLayoutParams);
        content.addView(priceLayout);

        priceText = new TextView(context);
        RelativeLayout.LayoutParams priceParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        priceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        priceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        priceText.setLayoutParams(priceParams);
        priceText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        priceText.setText("");
        priceText.setIncludeFontPadding(false);
        // The negative bottom padding moves the bottom of the text area 8 dp below the view's own
        // edge, so the bottom-aligned text sits that much lower.
        priceText.setPadding(0, 0, 0, -toPx(8));
        priceText.setBackgroundColor(Color.TRANSPARENT);
        priceLayout.addView(priceText);
    }

    private void addConfirmButton(LinearLayout content, Context context) {
        TextView payBtn = new TextView(context);
        LinearLayout.LayoutParams payParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, toPx(buttonHeight));
        // Side margins equal sidePadding, so the button lines up with the grid and the text above
        // it.
        payParams.setMargins(
                toPx(sidePadding),
                toPx(buttonTopMargin),
                toPx(sidePadding),
                toPx(buttonBottomMargin));
        payParams.gravity = Gravity.CENTER | Gravity.TOP;
        payBtn.setLayoutParams(payParams);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.rgb(0xf6, 0x6c, 6));
        gd.setCornerRadius(toPx(4 / 3f));
        GameUtils.setViewBackgroundComp(payBtn, gd);
        payBtn.setTextColor(Color.WHITE);
        payBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        payBtn.setText(ResourceFacade.getString("game_player_recharge_confirm"));
        payBtn.setGravity(Gravity.CENTER);

        content.addView(payBtn);
        payBtn.setOnClickListener(new CouponItemClickListener(this));
    }

    /**
     * Converts dp to pixels by multiplying by density and truncating toward zero: 8/3 dp at
     * density 3 gives 8 px, but 1 dp at density 1.5 gives 1 px, not 2.
     */
    int toPx(float dip) {
        return (int) (dip * density);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Moves the grid highlight to couponIndex, then shows prefix + price + unit, with the price in
     * orange at 40 dp between gray 12 dp parts. len1 ends the prefix and len2 starts the unit:
     * with a 2-char prefix, price "30" and a 1-char unit, the text has 5 chars, len1 is 2 and len2
     * is 4. An index outside the grid changes only the text, because setSelectedPosition ignores
     * it.
     */
    public void setPrice(int couponIndex, String price) {
        if (priceGrid != null) {
            priceGrid.setSelectedPosition(couponIndex);
        }
        if (priceText != null) {
            String priceText1 = ResourceFacade.getString("game_player_recharge_price_prefix");
            String priceText2 = ResourceFacade.getString("game_player_rmb_unit");
            SpannableString spanString = new SpannableString(priceText1 + price + priceText2);

            int len1 = priceText1.length();
            int len2 = spanString.length() - priceText2.length();

            spanString.setSpan(new ForegroundColorSpan(Color.rgb(0x77, 0x77, 0x77)),
                    0, len1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.rgb(0xf6, 0x6c, 6)),
                    len1, len2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(Color.rgb(0x77, 0x77, 0x77)),
                    len2, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            spanString.setSpan(new AbsoluteSizeSpan(toPx(12)), 0, len1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(toPx(40)), len1, len2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(toPx(12)), len2, spanString.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            priceText.setText(spanString);
        }
    }

    public void setListener(RechargeListener listener) {
        this.listener = listener;
    }

    public void setUserInfo(String qq) {
        if (userInfoText != null) {
            String userInfo = ResourceFacade.getString("game_player_recharge_user_info_prefix")
                    + qq;
            userInfoText.setText(userInfo);
        }
    }

    public void setGridItems(List items) {
        if (priceGrid != null) {
            priceGrid.setItems(items);
        }

        // 算出该显示几行
        if (items == null || items.isEmpty()) {
            // A null or empty list leaves the grid's height as it was.
            return;
        }

        LinearLayout.LayoutParams couponsParams = null;
        // Once the items fill more than the first gridRows - 1 rows, the grid gets a fixed height
        // of gridRows rows plus 8 dp gaps, matching its vertical spacing, and any further rows
        // scroll. In landscape more than 3 items gives 2 × 48 + 8 = 104 dp; in portrait more than
        // 4 gives 3 × 56 + 2 × 8 = 184 dp. Fewer items let the grid wrap its content.
        if (items.size() > gridColumns * (gridRows - 1)) {
            couponsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    toPx(gridItemHeight * gridRows + (gridRows - 1) * 8));
        } else {
            couponsParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        couponsParams.gravity = Gravity.CENTER_HORIZONTAL;

        priceGrid.setLayoutParams(couponsParams);
    }

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    public void setDescription(String desc) {
        if (descText != null) {
            // GONE rather than INVISIBLE also removes the row's fixed height and top margin from
            // the card.
            if (TextUtils.isEmpty(desc)) {
                descText.setVisibility(GONE);
            } else {
                descText.setVisibility(VISIBLE);
                descText.setText(desc);
            }
        }
    }

    /**
     * Back presses report onClose and return true whether or not a listener is set, so super never
     * sees them; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onClose(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callbacks from the panel: onClose comes from the close icon and the back key, and
     * onPriceSelected comes from grid taps with the adapter position.
     */
    public interface RechargeListener {

        public void onClose(RechargeDialog dialog);

        public void onConfirm(RechargeDialog dialog);

        public void onPriceSelected(RechargeDialog dialog, int position);
    }
}
