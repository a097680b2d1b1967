/*
 * Shows recharge price options as a grid of tappable cells inside RechargeDialog and draws one of
 * them as selected. setItems installs a new adapter whose getView builds a cell for each position
 * and gives it the id 1000 + position. setSelectedPosition later finds the old and new cells by
 * that id and rebinds only those two. Every dp size goes through the dialog's toPx, so a grid
 * built without a dialog stays unconfigured and ignores items.
 */
package com.tencent.mtt.game.internal.coupon.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.mtt.game.export.utils.GameUtils;

import java.util.List;

public class PriceGridView extends GridView {

    private PriceAdapter adapter;

    RechargeDialog dialog;

    float itemWidth;

    float itemHeight;

    /**
     * Position drawn as selected, or -1 for none; getView reads it, so cells built later show the
     * right state.
     */
    int selectedIndex = -1;

    public PriceGridView(Context context, RechargeDialog dialog, float itemWidthDp,
                         float itemHeightDp, float horizontalPadding, int numCoupons) {
        super(context);
        this.dialog = dialog;
        this.itemWidth = itemWidthDp;
        this.itemHeight = itemHeightDp;
        // Without a dialog, dp values cannot be converted, so all configuration is skipped.
        if (dialog == null) {
            return;
        }
        int horizontalPaddingPx = dialog.toPx(horizontalPadding);
        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        setPadding(horizontalPaddingPx, 0, horizontalPaddingPx, 0);
        setColumnWidth(dialog.toPx(itemWidthDp));
        setHorizontalSpacing(dialog.toPx(8));
        setVerticalSpacing(dialog.toPx(8));
        setGravity(Gravity.CENTER);
        setNumColumns(numCoupons);
        // A transparent selector hides the grid's own highlight, leaving each cell's pressed
        // background as the only touch feedback.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
    }

    /**
     * Rebinds only two visible cells, found by id 1000 + position: the new one as selected and the
     * old one as not. A cell that is not currently built is skipped, yet selectedIndex still
     * updates, so getView draws it correctly later. An out-of-range position, a missing adapter or
     * the current position changes nothing.
     */
    public void setSelectedPosition(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        if (position == selectedIndex) {
            return;
        }
        View view = findViewById(1000 + position);
        if (view != null && view instanceof PriceItemView) {
            PriceItemView itemView = (PriceItemView) view;
            itemView.bind((PriceItem) adapter.getItem(position), true);
        }
        if (selectedIndex >= 0) {
            view = findViewById(1000 + selectedIndex);
            if (view != null && view instanceof PriceItemView) {
                PriceItemView itemView = (PriceItemView) view;
                itemView.bind((PriceItem) adapter.getItem(selectedIndex), false);
            }
        }
        selectedIndex = position;
    }

    /**
     * Resets the selection so an old index cannot carry over into the new list; items must be
     * PriceItem objects, because getView casts them.
     */
    public void setItems(List items) {
        if (dialog == null) {
            return;
        }
        selectedIndex = -1;

        adapter = new PriceAdapter(getContext(), 0, items);
        setAdapter(adapter);
    }

    class PriceAdapter extends ArrayAdapter {

        public PriceAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
        }

        /**
         * Builds a new cell on every call instead of reusing convertView, so each cell is bound
         * from scratch; the third item, for example, gets id 1002.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PriceItemView view = new PriceItemView(getContext(), position);
            PriceItem item = (PriceItem) getItem(position);
            boolean selected = position == selectedIndex;
            view.bind(item, selected);
            view.setId(1000 + position);
            return view;
        }
    }

    class PriceItemView extends FrameLayout {

        private TextView name;

        public PriceItemView(Context context, int position) {
            super(context);
            setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            name = new TextView(context);
            name.setLayoutParams(new FrameLayout.LayoutParams(
                    dialog.toPx(itemWidth), dialog.toPx(itemHeight)));
            name.setGravity(Gravity.CENTER);
            addView(name);
        }

        /**
         * A null item or an empty title returns before anything is set, leaving the cell as it
         * was, background included.
         */
        public void bind(PriceItem price, boolean selected) {
            if (price == null) {
                return;
            }
            if (TextUtils.isEmpty(price.title)) {
                return;
            }
            if (TextUtils.isEmpty(price.subtitle)) {
                name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                int color = selected ? Color.rgb(246, 108, 6) : Color.rgb(51, 51, 51);
                name.setTextColor(color);
                name.setText(price.title);
            } else {
                SpannableString spanString = new SpannableString(price.title + "\n" + price.subtitle);
                // tagLen covers the title plus the newline. For title "30" and subtitle "bonus 5"
                // the text has 10 chars, so tagLen is 3, the title span is [0,3) and the subtitle
                // span is [3,10).
                int tagLen = spanString.length() - price.subtitle.length();
                if (selected) {
                    spanString.setSpan(new ForegroundColorSpan(Color.rgb(246, 108, 6)), 0, tagLen,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(Color.rgb(246, 108, 6)), tagLen,
                            spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spanString.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), 0, tagLen,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(Color.rgb(0xaa, 0xaa, 0xaa)), tagLen,
                            spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // AbsoluteSizeSpan with an int is in pixels, so sizes pass through toPx; at
                // density 2 these become 36 px and 24 px.
                spanString.setSpan(new AbsoluteSizeSpan(dialog.toPx(18)), 0, tagLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan(dialog.toPx(12)), tagLen,
                        spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                name.setText(spanString);
            }
            int strokeColor = selected ? Color.rgb(246, 108, 6) : Color.rgb(200, 200, 200);
            StateListDrawable sld = new StateListDrawable();
            // toPx truncates, so this 4/3 dp radius is 4 px at density 3 but 1 px at density 1.
            float radius = dialog.toPx(4 / 3f);

            GradientDrawable pressed = new GradientDrawable();
            pressed.setColor(Color.rgb(251, 237, 228));
            pressed.setCornerRadius(radius);
            pressed.setStroke(dialog.toPx(1), strokeColor);
            sld.addState(new int[]{
                    android.R.attr.state_pressed
            }, pressed);

            GradientDrawable normal = new GradientDrawable();
            normal.setColor(Color.WHITE);
            normal.setCornerRadius(radius);
            normal.setStroke(dialog.toPx(1), strokeColor);
            // The negated attribute matches every non-pressed state, which gives the white fill.
            sld.addState(new int[]{
                    -android.R.attr.state_pressed
            }, normal);
            GameUtils.setViewBackgroundComp(name, sld);
        }
    }

    /**
     * bind reads these fields directly and tests them with TextUtils.isEmpty, so null and empty
     * behave the same: no title skips the cell, and no subtitle gives the single-line layout.
     */
    public static class PriceItem {
        String title = "";

        String subtitle = "";

        public PriceItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }
}
