/*
 * Builds list rows for purchase records held in a MyLuckyRecordBean list that a caller supplies
 * through setLuckyRecordList, and getCount reports zero until that list is set. getView inflates a
 * row or reuses one, keeping its child views in a holder stored as the view's tag. It then binds
 * the image, the name, a price with a unit name appended, the quantity, and a status label chosen
 * from the record's status code. Prices of 10000 or more are divided by 10000 and shown with one
 * decimal and a "W" suffix.
 */
package com.evvenix.wallet.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.MyLuckyRecordBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class MyBuyRecordAdapter extends BaseAdapter {
    private Context mContext;    
    private Resources mResources;
    /**
     * Rows shown by the adapter. This is the caller's own list reference, so any change to it, or
     * a new list, shows up only after the caller refreshes the view.
     */
    private List<MyLuckyRecordBean> mLuckyRecordList;
    
    public MyBuyRecordAdapter(Context context) {
        mContext = context;        
        mResources = mContext.getResources();
    }
    
    /**
     * Only swaps the reference and does not redraw. The caller must trigger a refresh after
     * setting the list.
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
        // The child views are looked up only when a row is first inflated. Recycled rows reach
        // them through the tag, so every field must be rebound below.
        if(convertView == null) {
            holder = new LuckyRecordViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_my_buy_record, null);                        
            holder.goodsImage = (ImageView) view.findViewById(R.id.lucky_record_goods_image);
            holder.nameTv = (TextView) view.findViewById(R.id.lucky_record_name);            
            holder.priceTv = (TextView) view.findViewById(R.id.price);
            holder.statusTv = (TextView) view.findViewById(R.id.lucky_record_status);
            holder.countTv = (TextView) view.findViewById(R.id.count);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LuckyRecordViewHolder) view.getTag();
        }
        
        // Assumes position is below getCount, so the list is non-null whenever rows are requested.
        MyLuckyRecordBean data = mLuckyRecordList.get(position);
        ImageLoader.getInstance().displayImage(data.getGoods_url(), holder.goodsImage, GlobalDefine.squareimageOption);
        holder.nameTv.setText(data.getName());  
        long price = data.getPrice();
        // This built-in unit name is the fallback, used when the record's unit name is null or
        // empty according to TextUtils.isEmpty.
        String unitName = "金币";
        if(!TextUtils.isEmpty(data.getUnit_name())){
            unitName = data.getUnit_name();
        }
        String priceStr;
        // Worked case: 25000 gives 2.5, which the ".0" pattern formats as "2.5", giving "2.5W"
        // plus the unit. 123456 gives 12.3456, shown as "12.3W". Values below 10000, such as 800,
        // are printed as is: "800" plus the unit.
        if (price >= 10000) {
            DecimalFormat df = new DecimalFormat(".0");
            String priceStrTmp = df.format(((double) price) / 10000);
            priceStr = priceStrTmp + "W" + unitName;
        } else {
            priceStr = String.valueOf(price) + unitName;
        }
        String countStr = data.getRaid_num();
        // FontBuild receives the full label and the value substring along with the t_7 theme
        // color. The same call builds the quantity line on the next line.
        holder.priceTv.setText(FontBuild.build("价格: " + priceStr).setFontColor(ThemeUtil.getTextColor(mContext, R.attr.t_7), priceStr).create());
        holder.countTv.setText(FontBuild.build("数量: " + countStr).setFontColor(ThemeUtil.getTextColor(mContext, R.attr.t_7), countStr).create());
        
        // Status "1" and "2" show plain text with the background cleared by resource 0. Any other
        // value, including null, gets the btn3_selector background and the address prompt. The
        // background must be reset in every branch because a recycled row may still carry the
        // drawable from an earlier row.
        if("1".equals(data.getStatus())) {
            holder.statusTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_5));
            holder.statusTv.setText("商品待发放");
            holder.statusTv.setBackgroundResource(0);
        } else if("2".equals(data.getStatus())) {
            holder.statusTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_2));
            holder.statusTv.setText("商品已发放");
            holder.statusTv.setBackgroundResource(0);
        } else {        
            holder.statusTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_5));
            holder.statusTv.setBackgroundResource(R.drawable.btn3_selector);
            holder.statusTv.setText("请确认收货地址");
        }                 
        return view;

    }
    
    /**
     * Caches the child views of one row so that rebinding a recycled row avoids repeated
     * findViewById calls.
     */
    class LuckyRecordViewHolder {
        ImageView goodsImage;
        TextView nameTv;
        TextView priceTv;
        TextView countTv;
        TextView statusTv;
    }
}
