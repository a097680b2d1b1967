/*
 * Builds list rows for red envelopes, marking the one whose id matches the id given to the
 * constructor. setDataList supplies the rows. Each bind sets a background for night or day mode,
 * the title, the selection marker, a validity range with start and end times formatted as
 * month-day, and the description.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.helper.CalendarHelper;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.RedEnvelopeBean;

import java.util.List;

public class PayRedEnvelopeAdapter extends BaseAdapter {
    private Context mContext;
    private List<RedEnvelopeBean> mRedEnvelopeList;
    /**
     * The month-day pattern applied to both the start and end times.
     */
    private String mFormat = "MM-dd";
    /**
     * Compared with each envelope id by String.equals. It is fixed at construction, so changing
     * the selection needs a new adapter.
     */
    private String mSelectedId;
    public PayRedEnvelopeAdapter(Context context, String ids) {
        mContext = context;
        mSelectedId = ids;
    }

    public void setDataList(List<RedEnvelopeBean> redEnvelopeList) {
        mRedEnvelopeList = redEnvelopeList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedEnvelopeViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new RedEnvelopeViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_pay_red_envelope, null);
            holder.redEnvelopeIv = (ImageView) view.findViewById(R.id.red_envelope_image);
            holder.nameTv = (TextView) view.findViewById(R.id.red_envelope_name);
            holder.timeTv = (TextView) view.findViewById(R.id.red_envelope_time);
            holder.selectedIv = (ImageView) view.findViewById(R.id.red_envelope_selected);
            holder.descTv = (TextView) view.findViewById(R.id.red_envelope_desc);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.red_envelope_item_layout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RedEnvelopeViewHolder) view.getTag();
        }
        
        // The theme background is applied on every bind, before the null check, so recycled rows
        // follow the current night-mode state.
        if(ThemeUtil.isNight()){
            holder.itemLayout.setBackgroundResource(R.drawable.b2_c10px_night);
        }else{
            holder.itemLayout.setBackgroundResource(R.drawable.bg_b2_corner10);
        }
        
        RedEnvelopeBean bean = mRedEnvelopeList.get(position);
        // For a null entry, only the background is refreshed. The other fields keep the values
        // from the row's previous binding.
        if (bean == null) {
            return view;
        }
        holder.nameTv.setText(bean.getTitle());  
        //标记当前选中的红包
        if(!TextUtils.isEmpty(mSelectedId)){
            if(mSelectedId.equals(bean.getId())){
                holder.selectedIv.setImageResource(R.drawable.selected_p);
            }else{
                holder.selectedIv.setImageResource(R.drawable.selected);
            }
        }
        
        String use_range = bean.getUse_range();        
        CalendarHelper calendarHelper = CalendarHelper.getInstance();
        String start = calendarHelper.formatWithString(bean.getEffect_start_time(), mFormat);
        String end = calendarHelper.formatWithString(bean.getEffect_end_time(), mFormat);
        // Both formatted times fill the wallet_useful_date template in order: start first, then
        // end.
        holder.timeTv.setText(String.format(mContext.getResources().getString(R.string.wallet_useful_date), start, end));        
        holder.descTv.setText(bean.getDescription());
        return view;
    }

    @Override
    public int getCount() {
        if(mRedEnvelopeList == null)
            return 0;
        return mRedEnvelopeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when no list is set. Out-of-range positions throw from List.get.
        if(mRedEnvelopeList == null)
            return null;
        return mRedEnvelopeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class RedEnvelopeViewHolder {
        ImageView redEnvelopeIv;
        ImageView selectedIv;
        TextView nameTv;
        TextView timeTv;
        TextView descTv;
        RelativeLayout itemLayout;
    }
}
