/*
 * Lists diamond recharge tiers in a RecyclerView and keeps exactly one row index as the current
 * choice. Each row shows the diamond count, a price made by dividing the entry's integer money
 * value by 100, and an optional activity label. Tapping a row stores its position and rebinds
 * every row. The row's background, text colours and selected flags all follow that stored index
 * and the current night or day theme. Callers read the choice back through getSelectPosition or
 * getSelectedEntry.
 */
package com.evvenix.wallet.wallet.diamond;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.DiamondSelectEntity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class DiamondSelectAdapter extends RecyclerView.Adapter<DiamondSelectAdapter.ViewHolder> {

    private Context mContext;
    private List<DiamondSelectEntity.Entry> mList;
    /**
     * Index of the chosen row, shared by binding, click handling and the two getters.
     */
    private int mSelectPosition = 0;

    public DiamondSelectAdapter(Context context, List<DiamondSelectEntity.Entry> list, int selectIndex) {
        mContext = context;
        mList = list;
        // An index past the end, or a null list, falls back to 0, so with 3 entries selectIndex 5
        // becomes 0 while 2 is kept.
        mSelectPosition = mList == null || selectIndex >= mList.size() ? 0 : selectIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_diamond_recharge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DiamondSelectEntity.Entry entry = mList.get(position);
        // The float cast keeps the fraction that integer division would drop, so a money value of
        // 1234 is shown as ￥12.34.
        String wholeRmb = new DecimalFormat("￥0.00").format(((float) entry.getMoney()) / 100);
        String diamond = new DecimalFormat("0钻石").format(entry.getDiamondPrice());
        holder.title.setText(diamond);
        holder.price.setText(wholeRmb);
        // GONE rather than INVISIBLE, so a row without an activity takes no space for the label.
        holder.activity.setVisibility(entry.isActivity() ? View.VISIBLE : View.GONE);
        Map<String, String> activityMap = entry.getActivityInfo();
        // The label text comes from the map's "title" key, and a null map leaves the TextView's
        // current text as it is.
        if (activityMap != null) {
            holder.activity.setText(activityMap.get("title"));
        }
        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectPosition = position;
                // A full refresh is used because the previously selected row, wherever it is, must
                // also be redrawn without its highlight.
                notifyDataSetChanged();
            }
        });
        // 设置状态
        boolean isSelected = mSelectPosition == position;
        // The background is chosen per theme on every bind, so rows pick up a theme change the
        // next time they are bound.
        if (ThemeUtil.isNight()) {
            holder.itemView.setBackgroundResource(R.drawable.state_bg_item_diamond_recharge_night);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.state_bg_item_diamond_recharge);
        }
        TypedValue typedValue = new TypedValue();

        // A selected row uses one colour attribute for all three texts, while an unselected row
        // uses three separate attributes; one TypedValue is reused for every lookup.
        if (isSelected) {
            ThemeUtil.setTextColor(R.attr.t_4, typedValue, holder.title);
            ThemeUtil.setTextColor(R.attr.t_4, typedValue, holder.price);
            ThemeUtil.setTextColor(R.attr.t_4, typedValue, holder.activity);
        } else {
            ThemeUtil.setTextColor(R.attr.t_3, typedValue, holder.title);
            ThemeUtil.setTextColor(R.attr.t_2, typedValue, holder.price);
            ThemeUtil.setTextColor(R.attr.t_19_2, typedValue, holder.activity);
        }

        // The selected flags are set on the row and on each text, so any selected-state styling in
        // these views matches the colours chosen above.
        holder.itemView.setSelected(isSelected);
        holder.title.setSelected(isSelected);
        holder.price.setSelected(isSelected);
        holder.activity.setSelected(isSelected);
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Returns null instead of throwing when the list is null or the stored position is out of
     * range, so callers must check the result.
     */
    public DiamondSelectEntity.Entry getSelectedEntry() {
        try {
            return mList.get(mSelectPosition);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView price;
        private TextView activity;
        private View rootView;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
            activity = (TextView) view.findViewById(R.id.activity);
        }
    }

}
