/*
 * Binds MyAnchorsDetailBean entries to rows that show a live room. Each row has an avatar, a cover
 * image, a platform tag, a heat value, a shortened name and title, and a reminder toggle. The list
 * handed to the constructor is shared with the caller. The adapter reads it on each bind and
 * writes to it only when a row's toggle is clicked, and then only that bean's is_remind flag. A
 * click flips the flag and repaints the toggle through the row's holder. It then passes the room
 * id to the IAnchorStatus listener, when one is set, via statusChecked or statusUnchecked.
 */
package com.evvenix.videoLive.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.MyAnchorsDetailBean;
import com.evvenix.videoLive.util.IAnchorStatus;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OnShowAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Shared with the caller, not copied. Null means no rows.
     */
    private List<MyAnchorsDetailBean> mOnShowList;

    /**
     * Optional. It is read at click time, so it can be set after rows are bound.
     */
    private IAnchorStatus mShowListener;

    public OnShowAdapter(Context context, List<MyAnchorsDetailBean> list) {
        mContext = context;
        mOnShowList = list;
    }

    public void setAnchorStatusListener(IAnchorStatus showListener){
        mShowListener = showListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if(null == mOnShowList) {
            return 0;
        }
        return mOnShowList.size();
    }

    @Override
    public Object getItem(int position) {
        if(null == mOnShowList) {
            // With no list, the position is returned in place of a bean.
            return position;
        }
        return mOnShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows ahead are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OnShowHolder holder;
        // A new row inflates the layout and caches its views in a holder tagged on the row. A
        // recycled row reuses that holder, so each bind must reset every view or values from
        // another row would remain.
        if(convertView == null) {
            holder = new OnShowHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_on_show, null);
            holder.anchorAvaterIv = (CircleImageView) convertView.findViewById(R.id.on_show_anchor_avater);
            holder.anchorNameTv = (TextView) convertView.findViewById(R.id.on_show_anchor_name);
            holder.anchorDescTv = (TextView) convertView.findViewById(R.id.on_show_anchor_desc);
            holder.actionTv = (TextView) convertView.findViewById(R.id.on_show_anchor_action);
            // The toggle layout and hook are looked up by the off_show ids, so item_on_show has to
            // declare views under those ids for these lookups to find them.
            holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.off_show_anchor_action_layout);
            holder.actionHook = (ImageView) convertView.findViewById(R.id.off_show_anchor_hook);
            holder.coverIv = (ImageView) convertView.findViewById(R.id.on_show_cover);
            holder.platformIv = (ImageView) convertView.findViewById(R.id.on_show_platform_tag);
            holder.hotTv = (TextView) convertView.findViewById(R.id.on_show_hot);
            convertView.setTag(holder);
        } else {
            holder = (OnShowHolder) convertView.getTag();
        }

        // A null entry returns the row without binding it.
        final MyAnchorsDetailBean bean = mOnShowList.get(position);
        if(bean == null) {
            return convertView;
        }
        ImageLoader.getInstance().displayImage(bean.getAnchor_avatar(), holder.anchorAvaterIv, GlobalDefine.avatarImageOption);
        String anchorName = bean.getAnchor_name();
        // Names longer than 10 chars are cut to the first 10 followed by an ellipsis character.
        // For example, a 12-char name shows 10 chars plus the ellipsis, while a 10-char name is
        // kept whole. Null or empty names are set unchanged.
        if(!TextUtils.isEmpty(anchorName) && anchorName.length() > 10){
            anchorName = anchorName.substring(0, 10) + "\u2026";
        }
        holder.anchorNameTv.setText(anchorName);
        String anchorDesc = bean.getTitle();
        // Titles use a limit of 14 chars instead. For example, a 20-char title shows its first 14
        // chars plus the ellipsis.
        if(!TextUtils.isEmpty(anchorDesc) && anchorDesc.length() > 14){
            anchorDesc = anchorDesc.substring(0, 14) + "\u2026";
        }
        holder.anchorDescTv.setText(anchorDesc);
        // The cover and platform tag use different display options from the avatar, so each gets
        // its own placeholder handling.
        ImageLoader.getInstance().displayImage(bean.getRoom_cover(), holder.coverIv, GlobalDefine.largePlaceHolderOption);
        ImageLoader.getInstance().displayImage(bean.getPlatform_cover(), holder.platformIv, GlobalDefine.emptyOption);
        String hot = bean.getHot();
        // A heat value gets a degree sign appended, and one longer than 5 chars is first cut to 5.
        // For example, "1234567" shows as "12345℃" and "980" as "980℃". A null or empty value is
        // set as is, with no sign.
        if(!TextUtils.isEmpty(hot)) {
            if(hot.length() > 5){
                hot = hot.substring(0, 5) + "℃";
            } else {
                hot = hot + "℃";
            }
        }
        holder.hotTv.setText(hot);
        // Reset on each bind so the tag matches the row shown after recycling.
        holder.actionTv.setTag(position);
        // Only 1 counts as reminded. Any other value gets the not-reminded styling, and each
        // branch picks the night or day drawable.
        if(1 == bean.getIs_remind()) {
            holder.actionTv.setText("已提醒");
            holder.actionHook.setVisibility(View.VISIBLE);
            holder.actionTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            if (ThemeUtil.isNight()) {
                holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_night);
            } else {
                holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2);
            }
        } else {
            holder.actionTv.setText("开播提醒");
            holder.actionHook.setVisibility(View.GONE);
            holder.actionTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_4));
            if (ThemeUtil.isNight()) {
                holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_solid_night);
            } else {
                holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_solid);
            }
        }
        // Replaced on each bind, so the captured position and holder belong to this row.
        holder.actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, only a toast is shown, and the flag and listener stay
                // untouched.
                if(!NetworkUtils.isConnect(mContext)){
                    ToastUtil.showToast(mContext,
                            mContext.getResources().getString(R.string.room_net_error));
                    return;
                }
                if (null == mOnShowList || 0 == mOnShowList.size()) {
                    return;
                }

                // Read fresh at click time, so the current flag is tested.
                MyAnchorsDetailBean detailBean = mOnShowList.get(position);
                if (null == detailBean) {
                    return;
                }

                // Example: is_remind 1 becomes 0, the hook hides, the background goes solid and
                // statusUnchecked receives the room id. The next click sets 1 and calls
                // statusChecked. The styling matches the bind branches, so a rebind looks the
                // same.
                if (1 == detailBean.getIs_remind()) {
                    detailBean.setIs_remind(0);
                    holder.actionTv.setText("开播提醒");
                    holder.actionHook.setVisibility(View.GONE);
                    holder.actionTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_4));
                    if (ThemeUtil.isNight()) {
                        holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_solid_night);
                    } else {
                        holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_solid);
                    }
                    if (null != mShowListener) {
                        mShowListener.statusUnchecked(detailBean.getRoom_id());
                    }
                } else {
                    detailBean.setIs_remind(1);
                    holder.actionTv.setText("已提醒");
                    holder.actionHook.setVisibility(View.VISIBLE);
                    holder.actionTv.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
                    if (ThemeUtil.isNight()) {
                        holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2_night);
                    } else {
                        holder.actionLayout.setBackgroundResource(R.drawable.text_t7_corner2);
                    }
                    if (null != mShowListener) {
                        mShowListener.statusChecked(detailBean.getRoom_id());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    class OnShowHolder {
        CircleImageView anchorAvaterIv;
        TextView anchorNameTv;
        TextView anchorDescTv;
        LinearLayout actionLayout;
        ImageView actionHook;
        TextView actionTv;
        ImageView coverIv;
        ImageView platformIv;
        TextView hotTv;
    }
}
