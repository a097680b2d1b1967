package com.evvenix.module.sns.tim.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.SessionBean;
import com.evvenix.support.component.util.DateUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表 adapter
 */
public class SessionListAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;

    // 同一个列表 最多显示 99 条未读信息。
    public static final int MAX_UNREAD = 99;
    private List<SessionBean> mDataList;

    public SessionListAdapter(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setDataList(List<SessionBean> dataList) {

        // A null list is ignored and the current rows stay. The given list is kept by reference,
        // so addDataList later appends to the caller's list.
        if (null != dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void addDataList(List<SessionBean> data) {

        if (null == data) {
            return;
        }
        SessionBean tempData = null;
        for (SessionBean item : data) {
            tempData = item;
            // 判断是否已存在
            for (SessionBean original : mDataList) {

                // An incoming session whose id matches one already in the list is skipped, and the
                // existing entry is kept unchanged. Items added earlier in this loop are checked
                // too, so repeats within data are dropped. A null id here throws.
                if (item.getId().equals(original.getId())) {
                    tempData = null;
                    break;
                }
            }
            if (null != tempData) {
                mDataList.add(tempData);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.message_listview_item, null);
                holder = new ViewHolder();
                holder.avatarImageView = convertView.findViewById(R.id.msg_avatar);
                holder.titleTextView = convertView.findViewById(R.id.msg_title);
                holder.contentTextView = convertView.findViewById(R.id.msg_content);
                holder.timeUpdateView = convertView.findViewById(R.id.msg_update_time);
                holder.countTipView = convertView.findViewById(R.id.msg_count_tip);
                holder.div = convertView.findViewById(R.id.div);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Colors are reapplied on every bind, so recycled rows pick up a theme change after
            // notifyDataSetChanged.
            TypedValue typedValue = new TypedValue();
            mContext.getTheme();
            ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, convertView);
            ThemeUtil.setTextColor(R.attr.t_4, typedValue, holder.countTipView);
            ThemeUtil.setTextColor(R.attr.t_2, typedValue, holder.timeUpdateView);
            ThemeUtil.setTextColor(R.attr.t_3, typedValue, holder.titleTextView);
            ThemeUtil.setTextColor(R.attr.t_1, typedValue, holder.contentTextView);
            ThemeUtil.setBackGroundColor(R.attr.l_2, typedValue, holder.div);
            bindDataToView(holder, mDataList.get(position));
        } catch (Exception e) {
            // Any failure while binding returns an empty placeholder instead of crashing the list.
            // The placeholder carries no ViewHolder tag.
            return new View(mContext);
        }
        return convertView;
    }

    private void bindDataToView(ViewHolder holder, SessionBean bean) {

        // 头像
        if ("tim".equals(bean.getType())) {
            Glide.with(mContext).load(bean.getAvatar()).into(holder.avatarImageView);
            holder.contentTextView.setText(bean.getLastMsg());
        } else if ("notification".equals(bean.getType())) {
            holder.avatarImageView.setImageResource(R.drawable.message_topic_tip_icon);
            holder.contentTextView.setText(bean.getMessageBean().getContent());
        } else {
            holder.avatarImageView.setImageResource(R.drawable.message_sys_tip_icon);
            holder.contentTextView.setText(bean.getMessageBean().getContent());
        }
        // 标题
        holder.titleTextView.setText(bean.getName());
        // 时间
        holder.timeUpdateView.setText(DateUtils.sessionTime(bean.getTime()));

        // 消息数量
        long num = bean.getUnreadCount();
        // Zero or negative hides the badge. 5 shows "5", 99 shows "99", and 150 shows "99+".
        if (num > 0) {
            holder.countTipView.setVisibility(View.VISIBLE);
            if (num > MAX_UNREAD) {
                holder.countTipView.setText(MAX_UNREAD + "+");
            } else {
                holder.countTipView.setText(String.valueOf(num));
            }
        } else {
            holder.countTipView.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        CircleImageView avatarImageView;

        TextView titleTextView;
        TextView contentTextView;
        TextView timeUpdateView;
        Button countTipView;
        View div;
    }
}
