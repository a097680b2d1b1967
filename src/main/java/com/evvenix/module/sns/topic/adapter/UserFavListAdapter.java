/*
 * Lists a user's favourited topics. Each row shows the title (the long title when one is set), a
 * relative publish time, an icon for video or images, and the comment count, and the theme colours
 * are applied on every bind. A row click passes its position to the IItemClickListener.
 * setDataList swaps the backing list reference and refreshes.
 */
package com.evvenix.module.sns.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.listener.IItemClickListener;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心收藏列表适配器
 */
public class UserFavListAdapter extends AbstractAppListAdapter<TopicBean> {

    /**
     * Invoked with the row position on each row click, so it must be non-null by the time a row is
     * tapped.
     */
    private IItemClickListener mIitemClickListener;
    private Context context;

    public UserFavListAdapter(Context context, IItemClickListener listener) {
        // Starts with an empty list so getList and getCount work before any data arrives.
        super(context, new ArrayList<TopicBean>());
        mIitemClickListener = listener;
        this.context = context;
    }

    public void setDataList(List<TopicBean> list) {
        if (list != null) {
            // Stores the caller's list itself, so later changes the caller makes to it appear on
            // the next refresh; a null list is ignored.
            this.bean = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder = null;
            // A recycled view whose tag is not this ViewHolder is replaced with a freshly inflated
            // row.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.user_fav_item, parent, false);
                holder = new ViewHolder();
                holder.rootView = convertView.findViewById(R.id.root_view);
                holder.iconView = (ImageView) convertView.findViewById(R.id.fav_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.fav_title);
                holder.userNameView = (TextView) convertView.findViewById(R.id.fav_user_name);
                holder.timeView = (TextView) convertView.findViewById(R.id.fav_time);
                holder.commnetCountView = (TextView) convertView.findViewById(R.id.fav_comment_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // One TypedValue is reused for every theme attribute lookup in this bind.
            TypedValue typedValue = new TypedValue();
            ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, convertView);
            ThemeUtil.setTextColor(R.attr.t_3, typedValue, holder.titleView);
            // The user name, time and comment count share one secondary text colour.
            int textColor = ThemeUtil.getTextColor(context, R.attr.t_2, typedValue);
            holder.userNameView.setTextColor(textColor);
            holder.timeView.setTextColor(textColor);
            holder.commnetCountView.setTextColor(textColor);
            bindDataToView(holder, (TopicBean) getList().get(position), position);
            return convertView;
        } catch (Exception e) {

        }
        // Any exception during binding leaves an empty plain View for that row.
        return new View(mContext);
    }

    private void bindDataToView(ViewHolder holder, TopicBean bean,
                                final int position) {
        String title_long = bean.getTitle_long();
        // The long title wins when it is non-empty; otherwise the short title is shown.
        if (!TextUtils.isEmpty(title_long)) {
            holder.titleView.setText(title_long);
        } else {
            holder.titleView.setText(bean.getTitle());
        }

        holder.timeView.setText(DateUtils.newFriendlyTime(bean
                .getPublish_time()));

        // A video needs has_video equal to "1" and a non-empty video image list. Video takes
        // priority over images, and with neither the icon is hidden.
        boolean hasVideo = "1".equals(bean.getHas_video()) && bean.getVideo_image_url() != null && bean.getVideo_image_url().size() > 0;

        if (hasVideo) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.global_icon_video);
        } else if (bean.getImage_urls() != null && bean.getImage_urls().size() > 0) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageResource(R.drawable.global_icon_image);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // The user name view is hidden on every row.
        holder.userNameView.setVisibility(View.GONE);
        // The count is shown only for a digit string above zero: "12" is formatted, while "0", ""
        // and "abc" show blank. A digit string too large for an int makes parseInt throw, which
        // getView's catch turns into an empty row.
        if (!TextUtils.isEmpty(bean.getComment_count())
                && TextUtils.isDigitsOnly(bean.getComment_count())
                && Integer.parseInt(bean.getComment_count()) > 0) {
            holder.commnetCountView.setText(mContext.getString(
                    R.string.news_comment_count, bean.getComment_count()));
        } else {
            holder.commnetCountView.setText("");
        }

        // A new listener is set on each bind and captures this row's current position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIitemClickListener.onTopicItemClick(position);
            }
        });
    }

    static class ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView titleView;
        public TextView timeView;
        public TextView userNameView;
        public TextView commnetCountView;
    }

}
