/*
 * Builds list rows for calculation records set through setRecordList. Each row shows the record's
 * time converted by DateUtils.translateDateMill, its number, and the user name. getCount and
 * getItem treat an unset list as empty.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvenix.support.component.util.DateUtils;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CalculateRecordBean;

import java.util.List;

public class NumberCalculateAdapter extends BaseAdapter {
    private Context mContext;
    private List<CalculateRecordBean> mRecordList;

    public NumberCalculateAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the reference only. The caller must refresh the list view afterwards.
     */
    public void setRecordList(List<CalculateRecordBean> recordList) {
        mRecordList = recordList;
    }

    @Override
    public int getCount() {
        if (mRecordList == null) {
            return 0;
        }
        return mRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mRecordList == null) {
            return null;
        }
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalculateViewHold holder = null;
        View view;
        // Views are looked up once per inflated row and reused through the tag.
        if (convertView == null) {
            holder = new CalculateViewHold();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_calculate_record, null);
            holder.dateTv = (TextView) view.findViewById(R.id.item_calculate_date);
            holder.timeTv = (TextView) view.findViewById(R.id.item_calculate_date_num);
            holder.userTv = (TextView) view.findViewById(R.id.item_calculate_user);            
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CalculateViewHold) view.getTag();
        }

        CalculateRecordBean bean = mRecordList.get(position);
        // A null entry returns the row untouched, so a recycled row keeps showing the texts it
        // last displayed.
        if (bean == null) {
            return view;
        }
        // The record time goes through DateUtils.translateDateMill before display.
        String dateTime = DateUtils.translateDateMill(bean.getTime());        
        holder.dateTv.setText(dateTime);
        holder.timeTv.setText(bean.getNumber());
        holder.userTv.setText(bean.getUser_name());

        return view;
    }

    class CalculateViewHold {
        TextView dateTv;
        TextView timeTv;
        TextView userTv;
    }
}
