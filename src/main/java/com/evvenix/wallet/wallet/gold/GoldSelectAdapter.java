/*
 * Binds the list of gold packages to grid cells and keeps the single selected index. Tapping a
 * cell moves the selection, rebinds every cell so exactly one shows as selected, and then notifies
 * the optional click listener. Each cell shows its diamond cost and gold amount, an optional
 * promotion title and a first-recharge badge. getSelectEntry gives callers the chosen package, or
 * a blank entry when the list is null or the index is too large, so it never returns null.
 */
package com.evvenix.wallet.wallet.gold;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoldSelectEntity;

import java.util.ArrayList;

public class GoldSelectAdapter extends RecyclerView.Adapter<GoldSelectAdapter.ViewHolder> {


    private Context mContext;
    private ArrayList<GoldSelectEntity.Entry> mList;
    /**
     * Index into mList. The value passed to the constructor is not range-checked; getSelectEntry
     * guards the upper bound.
     */
    private int mSelectPosition = 0;
    private View.OnClickListener mListener;

    public GoldSelectAdapter(Context context, ArrayList<GoldSelectEntity.Entry> list, int position) {
        this.mContext = context;
        this.mList = list;
        this.mSelectPosition = position;
    }

    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        mListener = onItemClickListener;
    }

    @Override
    public GoldSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoldSelectAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_gold_recharge, parent, false));
    }

    @Override
    public void onBindViewHolder(GoldSelectAdapter.ViewHolder holder, final int position) {
        GoldSelectEntity.Entry entry = mList.get(position);
        GoldSelectEntity.RechargeActivity activityInfo = entry.getActivityInfo();
        // Holders are recycled, so both badges are hidden first; otherwise a badge from a
        // previously bound row could remain visible.
        holder.present.setVisibility(View.GONE);
        holder.firtRecharge.setVisibility(View.GONE);
        if (activityInfo != null) {
            String title = activityInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.present.setVisibility(View.VISIBLE);
                holder.present.setText(title);
            }
            // The first-recharge badge shows only when activity info is present and the flag
            // equals 1.
            if (entry.getFirstRecharge() == 1) {
                holder.firtRecharge.setVisibility(View.VISIBLE);
            }
        }
        // The casts drop any fractional part before the amounts are shown.
        String gold = (int) entry.getGold() + "金币";
        String diamond = (int) entry.getDiamond() + "钻石";
        holder.title.setText(diamond);
        holder.price.setText(gold);

        // The captured position stays correct because each selection change rebinds every visible
        // cell.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectPosition = position;
                // A full refresh is needed so the previously selected cell is rebound as
                // unselected.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });

        boolean isSelect = mSelectPosition == position;

        if (ThemeUtil.isNight()) {
            holder.rootLayout.setBackgroundResource(R.drawable.state_bg_item_gold_recharge_night);
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.state_bg_item_gold_recharge);
        }
        // The selected state drives the state-list background chosen just above, so the highlight
        // follows the selection.
        holder.itemView.setSelected(isSelect);


        TypedValue textValue = new TypedValue();
        // Selected cells use t_4 for both texts, while unselected cells use t_7 for the title and
        // t_3 for the price.
        if (isSelect) {
            ThemeUtil.setTextColor(R.attr.t_4, textValue, holder.title);
            ThemeUtil.setTextColor(R.attr.t_4, textValue, holder.price);
        } else {
            ThemeUtil.setTextColor(R.attr.t_7, textValue, holder.title);
            ThemeUtil.setTextColor(R.attr.t_3, textValue, holder.price);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows nothing.
        return mList == null ? 0 : mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView price;
        private TextView present;
        private ImageView firtRecharge;
        private LinearLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            price = (TextView) itemView.findViewById(R.id.price);
            present = (TextView) itemView.findViewById(R.id.present_count);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.root_layout);
            firtRecharge = (ImageView) itemView.findViewById(R.id.first_recharge);
        }
    }

    public int getSelectPosition() {
        return mSelectPosition;
    }

    public GoldSelectEntity.Entry getSelectEntry() {
        // Falls back to a new blank Entry when the list is null or the index is past the end, so
        // callers can use the result without a null check.
        if (mList != null && mSelectPosition < getItemCount()) {
            return mList.get(mSelectPosition);
        }
        return new GoldSelectEntity.Entry();
    }
}
