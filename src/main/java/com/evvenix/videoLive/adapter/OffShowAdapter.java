/*
 * Binds a list of MyAnchorsDetailBean entries to rows that show an avatar, a name, a title and a
 * reminder toggle. The list passed to the constructor is shared with the caller. The adapter reads
 * it on each bind and writes to it only when a row's toggle is clicked, and then only the
 * is_remind flag. A click flips that flag and repaints the toggle straight away through the row's
 * holder. It then passes the room id to the IAnchorStatus listener, if one is set, through
 * statusChecked or statusUnchecked.
 */
package com.evvenix.videoLive.adapter;

import android.content.Context;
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

public class OffShowAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Shared with the caller rather than copied. A null list makes getCount report zero rows.
     */
    private List<MyAnchorsDetailBean> mOffListData;

    /**
     * Optional. It is read when a toggle is clicked, not when a row is bound, so setting it after
     * rows are shown still takes effect.
     */
    private IAnchorStatus mAnchorListener;

    public OffShowAdapter(Context context, List<MyAnchorsDetailBean> offData) {
        mContext = context;
        mOffListData = offData;
    }

    public void setAnchorListener(IAnchorStatus anchorListener){
        mAnchorListener = anchorListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if(null == mOffListData) {
            return 0;
        }
        return mOffListData.size();
    }

    @Override
    public Object getItem(int position) {
        if(null == mOffListData) {
            // With no list, the position itself is returned in place of a bean.
            return position;
        }
        return mOffListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a row's id changes when rows are inserted or removed ahead
        // of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OffShowHolder holder;
        // A fresh row inflates the layout and caches its child views in a holder stored as the
        // view's tag. A recycled row reuses that holder, so every view state set below must be set
        // again on each bind, or values from the row's previous position would show.
        if(convertView == null) {
            holder = new OffShowHolder();
            // Inflated with a null parent, so the item root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_off_show, null);
            holder.anchorAvaterIv = (CircleImageView) convertView.findViewById(R.id.off_show_anchor_avater);
            holder.anchorNameTv = (TextView) convertView.findViewById(R.id.off_show_anchor_name);
            holder.anchorDescTv = (TextView) convertView.findViewById(R.id.off_show_anchor_desc);
            holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.off_show_anchor_action_layout);
            holder.actionHook = (ImageView) convertView.findViewById(R.id.off_show_anchor_hook);
            holder.actionTv = (TextView) convertView.findViewById(R.id.off_show_anchor_action);
            convertView.setTag(holder);
        } else {
            holder = (OffShowHolder) convertView.getTag();
        }

        final MyAnchorsDetailBean bean = mOffListData.get(position);
        // A null entry returns the row without binding anything to it.
        if(bean == null) {
            return convertView;
        }
        ImageLoader.getInstance().displayImage(bean.getAnchor_avatar(), holder.anchorAvaterIv, GlobalDefine.avatarImageOption);
        holder.anchorNameTv.setText(bean.getAnchor_name());
        holder.anchorDescTv.setText(bean.getTitle());
        // The position tag is set again on each bind so that it matches the row currently shown
        // after recycling.
        holder.actionTv.setTag(position);
        // Only an is_remind value of 1 counts as reminded and gets the visible hook, the t_7
        // colour and the outlined background. Any other value, such as 0, gets the hidden hook,
        // the t_4 colour and the solid background. Each branch picks the night or day drawable
        // from ThemeUtil.isNight().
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
        // A new listener is attached on each bind and replaces the one from the row's previous
        // position. This way the captured position and holder always refer to the row as it is now
        // bound.
        holder.actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, a click only shows a toast, and both the flag and the listener
                // call are skipped.
                if (!NetworkUtils.isConnect(mContext)) {
                    ToastUtil.showToast(mContext,
                            mContext.getResources().getString(R.string.room_net_error));
                    return;
                }
                if (null == mOffListData || 0 == mOffListData.size()) {
                    return;
                }

                // The bean is read again from the list at click time, so the flag tested is its
                // current value.
                MyAnchorsDetailBean detailBean = mOffListData.get(position);
                if (null == detailBean) {
                    return;
                }

                // Example: a row with is_remind 1 is set to 0, switches to the solid background
                // with the hook hidden, and the listener gets statusUnchecked with its room id. A
                // second click sets 1 and calls statusChecked. These repaint steps mirror the bind
                // branches, so a later rebind shows the same styling.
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
                    // The flag and the view change before the listener is told, and the listener
                    // receives only the room id.
                    if (null != mAnchorListener) {
                        mAnchorListener.statusUnchecked(detailBean.getRoom_id());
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
                    if (null != mAnchorListener) {
                        mAnchorListener.statusChecked(detailBean.getRoom_id());
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views for one row, kept as the row view's tag.
     */
    class OffShowHolder {
        CircleImageView anchorAvaterIv;
        TextView anchorNameTv;
        TextView anchorDescTv;
        LinearLayout actionLayout;
        ImageView actionHook;
        TextView actionTv;
    }

}
