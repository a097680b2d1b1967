/*
 * Builds list rows for MyLuckyRecordBean records that a caller supplies with setLuckyRecordList.
 * getView inflates a row or reuses one through a holder tag, then binds the image, the name, the
 * sequence and count texts taken from string-resource templates, the reward time, and a status
 * label. The status handling follows the same three-way rule on "1", "2" and everything else, but
 * with its own label texts.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.helper.CalendarHelper;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.MyLuckyRecordBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyLuckyRecordAdapter extends BaseAdapter {
    private Context mContext;    
    private Resources mResources;
    /**
     * The caller's list reference. getCount treats null as empty, but getView assumes it is
     * non-null for any requested position.
     */
    private List<MyLuckyRecordBean> mLuckyRecordList;
    
    public MyLuckyRecordAdapter(Context context) {
        mContext = context;        
        mResources = mContext.getResources();
    }
    
    /**
     * Replaces the reference without redrawing, so the caller has to refresh the view.
     */
    public void setLuckyRecordList(List<MyLuckyRecordBean> goodsList) {
        mLuckyRecordList = goodsList;
    }
    
    @Override
    public int getCount() {
        if(null == mLuckyRecordList) return 0;
        return mLuckyRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {        
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        LuckyRecordViewHolder holder = null;        
        // Child views are looked up once per inflated row and then cached in the tag holder for
        // reuse.
        if(convertView == null) {
            holder = new LuckyRecordViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_lucky_record, null);                        
            holder.goodsImage = (ImageView) view.findViewById(R.id.lucky_record_goods_image);
            holder.nameTv = (TextView) view.findViewById(R.id.lucky_record_name);
            holder.turnTv = (TextView) view.findViewById(R.id.lucky_record_turn);
            holder.buyTv = (TextView) view.findViewById(R.id.lucky_record_buy);
            holder.dateTv = (TextView) view.findViewById(R.id.lucky_record_date);
            holder.statusTv = (TextView) view.findViewById(R.id.lucky_record_status);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LuckyRecordViewHolder) view.getTag();
        }
        
        MyLuckyRecordBean data = mLuckyRecordList.get(position);
        ImageLoader.getInstance().displayImage(data.getGoods_url(), holder.goodsImage, GlobalDefine.squareimageOption);
        holder.nameTv.setText(data.getName());
        // The wallet_all_turn template receives exactly one argument, the sequence. A template
        // that asks for more arguments would throw while formatting.
        holder.turnTv.setText(String.format(mResources.getString(R.string.wallet_all_turn), data.getSequence()));        
        // The raid number fills the wallet_my_counts template and is also passed on as the
        // substring to color with the fixed t_7 color resource.
        SpannableString counts = FontBuild.build(String.format(mResources.getString(R.string.wallet_my_counts),
                                        data.getRaid_num())).setFontColor(mResources.getColor(R.color.t_7), data.getRaid_num()).create();
        holder.buyTv.setText(counts);
        // The pattern uses HH for a 24-hour clock, MM for the month and mm for minutes.
        String time = CalendarHelper.getInstance().formatWithString(data.getReward_time(), "yyyy-MM-dd HH:mm:ss");
        holder.dateTv.setText(String.format(mResources.getString(R.string.wallet_last_record_date), time));                
        
        // Branches on the status code as in the purchase list. Only unknown or null codes keep the
        // btn3_selector background, so the other branches clear it for recycled rows.
        if("1".equals(data.getStatus())) {
            holder.statusTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_5));
            holder.statusTv.setText("奖品待发放");
            holder.statusTv.setBackgroundResource(0);
        } else if("2".equals(data.getStatus())) {
            holder.statusTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_2));
            holder.statusTv.setText("奖品已发放");
            holder.statusTv.setBackgroundResource(0);
        } else {        
            holder.statusTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_5));
            holder.statusTv.setBackgroundResource(R.drawable.btn3_selector);
            holder.statusTv.setText("请确认收货地址");
        }
                 
        return view;

    }
    
    /**
     * Holds the child views of one lucky-record row.
     */
    class LuckyRecordViewHolder {
        ImageView goodsImage;
        TextView nameTv;
        TextView turnTv;
        TextView buyTv;
        TextView dateTv;
        TextView statusTv;
    }
}
