/*
 * List adapter for PartInTimeFragment that shows participation entries, each row holding a time
 * and a formatted count. The list passed to setDataList is held as given, and callers call
 * notifyDataSetChanged afterwards.
 */
package com.evvenix.wallet.ui.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsPartInTimeBean;

import java.util.List;

class PartInTimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<GoodsPartInTimeBean> mDataList;

    public PartInTimeAdapter(Context context) {
        mContext = context;
    }

    public void setDataList(List<GoodsPartInTimeBean> datas) {
        mDataList = datas;
    }

    @Override
    public int getCount() {
        // With no list set, the adapter shows zero rows instead of failing.
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean; getView reads mDataList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PartInViewHolder holder;
        // Recycled rows keep their holder in the view tag, so findViewById runs only when a row is
        // first inflated.
        if (convertView == null) {
            holder = new PartInViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_partin_time, null);
            holder.mCountsTv = (TextView) convertView.findViewById(R.id.partin_counts);
            holder.mTimeTv = (TextView) convertView.findViewById(R.id.partin_time);
            convertView.setTag(holder);
        } else {
            holder = (PartInViewHolder) convertView.getTag();
        }

        GoodsPartInTimeBean item = mDataList.get(position);
        // A null entry returns the row without setting its text, so a recycled row keeps the text
        // it showed before.
        if (item == null) {
            return convertView;
        }

        holder.mTimeTv.setText(item.getRaid_time());
        // The participation count fills the wallet_cur_record_counts format string.
        holder.mCountsTv.setText(String.format(mContext.getResources().getString(R.string.wallet_cur_record_counts), Integer.valueOf(item.getRaid_num())));

        return convertView;
    }

    class PartInViewHolder {
        TextView mCountsTv;
        TextView mTimeTv;
    }
}
