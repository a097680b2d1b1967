/*
 * Lists the participation records of one goods item, with each row showing a user's avatar, name,
 * time and attempt count. A user's name is coloured and a badge shown only when the user is a VIP
 * and a remote config switch is on. setRecordList stores the list, and getCount, getItem and
 * getView read it by position. For every row, getView asks the shared AppEngine user helper and
 * UcmManager for the VIP decision. The constructor also prepares a click listener whose handler
 * reacts only to a view with the VIP-badge id.
 */
package com.evvenix.wallet.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsCurRecordBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 具体的参与记录adapter
 */
public class GoodsDetailListAdapter extends BaseAdapter {
    private Context mContext;
    private View.OnClickListener mClickListener;
    private List<GoodsCurRecordBean> mRecordList;

    public GoodsDetailListAdapter(Context context) {
        mContext = context;
        createListener();
    }

    public void setRecordList(List<GoodsCurRecordBean> list) {
        // Stores the reference without calling notifyDataSetChanged, so the caller must refresh
        // the list afterwards.
        mRecordList = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, which also keeps getView from being called while no list
        // is set.
        if (mRecordList == null) {
            return 0;
        }
        return mRecordList.size();
    }

    @Override
    public Object getItem(int i) {
        // With no records, getItem returns the position itself (a boxed Integer), so callers that
        // cast the result to GoodsCurRecordBean must handle that case.
        if (mRecordList == null || mRecordList.size() == 0) {
            return i;
        }
        return mRecordList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the position, so ids stay stable only while the list order does not
        // change.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        RecordViewHolder holder = null;
        // The holder is created and the five views are looked up only for freshly inflated rows;
        // recycled rows reuse the holder stored on the tag.
        if (convertView == null) {
            holder = new RecordViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail_record, null);
            holder.headerIv = (ImageView) convertView.findViewById(R.id.record_header);
            holder.nameTv = (TextView) convertView.findViewById(R.id.record_user_name);
            holder.dateTv = (TextView) convertView.findViewById(R.id.record_date);
            holder.countTv = (TextView) convertView.findViewById(R.id.record_count);
            holder.vipIv = (ImageView) convertView.findViewById(R.id.record_user_vip);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        GoodsCurRecordBean bean = mRecordList.get(i);
        // A null record returns the row without binding any of its views.
        if (null == bean) {
            return convertView;
        }

        //是否是vip用户,vip效果配置是否打开
        boolean isVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(bean.getIs_vip());
        boolean isVipConfig = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        // The ordinary colour is resolved from theme attribute t_3. It is used directly for
        // non-VIP rows and is passed as the fallback colour to getVipNameColor for VIP rows.
        int ordinaryColor = ThemeUtil.getTextColor(mContext, R.attr.t_3);
        // Both flags must hold, so a VIP user with the config off gets the plain colour and no
        // badge. Each branch sets both the colour and the badge visibility, so a recycled row
        // never keeps the previous user's styling.
        if (isVip && isVipConfig) {
            //是vip用户而且配置打开，使用vip名字颜色并显示vip标识
            holder.nameTv.setTextColor(AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext, ordinaryColor));
            holder.vipIv.setVisibility(View.VISIBLE);
        } else {
            holder.nameTv.setTextColor(ordinaryColor);
            holder.vipIv.setVisibility(View.GONE);
        }
        holder.nameTv.setText(bean.getUser_name());
        long time = bean.getRaid_time();
        // raid_time is a long passed to DateUtils.translateDateWithTime, whose string goes
        // straight into the date view.
        holder.dateTv.setText(DateUtils.translateDateWithTime(time));
        ImageLoader.getInstance().displayImage(bean.getAvatar_url(), holder.headerIv, GlobalDefine.avatarImageOption);
        // raid_num is inserted into the wallet_cur_record_counts format. FontBuild is then given
        // that text, colour t_7 and the raw number, and its SpannableString result becomes the
        // count text.
        SpannableString spannable = FontBuild.build(String.format(mContext.getResources().getString(R.string.wallet_cur_record_counts), bean.getRaid_num())).setFontColor(mContext.getResources().getColor(R.color.t_7), bean.getRaid_num()).create();
        holder.countTv.setText(spannable);
        return convertView;
    }

    /**
     * The listener is built once in the constructor. Its handler acts only when the clicked view's
     * id is record_user_vip, and it casts mContext to Activity, so that path needs the adapter to
     * be created with an Activity.
     */
    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.record_user_vip) {
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, 19, null);
                }
            }
        };
    }

    /**
     * Holds the row's views, found once at inflation.
     */
    class RecordViewHolder {
        ImageView headerIv;
        TextView nameTv;
        ImageView vipIv;
        TextView dateTv;
        TextView countTv;
    }
}
