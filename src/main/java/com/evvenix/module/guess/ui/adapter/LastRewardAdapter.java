/*
 * Shows past reward periods as a list, with one recycled row per LastRewardBean. Each row shows
 * the period's date range, rank text, profit, reward and a marker for settled entries. Data
 * arrives through setListData, and getView fills a Holder-cached row from the bean at that
 * position.
 */
package com.evvenix.module.guess.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.LastRewardBean;

import java.util.ArrayList;
import java.util.List;

public class LastRewardAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list rather than null, so getCount returns 0 before any data is set.
     */
    private List<LastRewardBean> mLastRewardList = new ArrayList<LastRewardBean>();

    public LastRewardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * A null list is ignored and the previous data is kept. Otherwise the list is stored by
     * reference and nothing is redrawn, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setListData(List<LastRewardBean> list) {
        if (list == null) {
            return;
        }
        this.mLastRewardList = list;
    }

    @Override
    public int getCount() {

        if (mLastRewardList == null) {
            return 0;
        } else {
            return mLastRewardList.size();
        }
    }

    @Override
    public Object getItem(int position) {

        if (mLastRewardList == null) {
            return position;
        } else {
            return mLastRewardList.get(position);
        }

    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_last_reward, null);
            holder.dateTv = (TextView) convertView.findViewById(R.id.last_reward_date);
            holder.rankTv = (TextView) convertView.findViewById(R.id.last_reward_rank);
            holder.winTv = (TextView) convertView.findViewById(R.id.last_reward_win);
            holder.qbTv = (TextView) convertView.findViewById(R.id.last_reward_qb);
            holder.sendedImage = (ImageView) convertView.findViewById(R.id.last_reward_sended);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (mLastRewardList == null) {
            return convertView;
        }

        LastRewardBean bean = mLastRewardList.get(position);
        // A null entry skips binding and returns the row without changes.
        if (bean == null) {
            return convertView;
        }
        String startDate = bean.getStart_date();
        String endDate = bean.getEnd_date();
        // guess_last_reward_to is a format string that takes the start date and then the end date
        // as its two arguments.
        holder.dateTv.setText(String.format(mContext.getResources().getString(R.string.guess_last_reward_to), startDate,
                endDate));

        holder.rankTv.setText(bean.getRank_read());

        holder.winTv.setText(bean.getProfit());

        holder.qbTv.setText(bean.getReward());

        // Only a settle_flag of exactly "1" shows the sent marker. Both branches set visibility
        // because rows are recycled.
        if ("1".equals(bean.getSettle_flag())) {
            holder.sendedImage.setVisibility(View.VISIBLE);
        } else {
            holder.sendedImage.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag.
     */
    class Holder {
        TextView dateTv;
        TextView rankTv;
        TextView winTv;
        TextView qbTv;
        ImageView sendedImage;

    }
}
