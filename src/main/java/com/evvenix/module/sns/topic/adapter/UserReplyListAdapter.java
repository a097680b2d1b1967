/*
 * Binds a user's replies to list rows: setDataList replaces the backing list, addDataList appends
 * only items whose id is not yet held, and getView fills the row at each position from its item. A
 * row shows the replier's avatar, name, time and text, a topic line, and optionally the comment
 * being replied to. Tapping the avatar or name opens the user's home page, tapping the topic line
 * opens a topic or news detail, and tapping the VIP icon opens the VIP info page. mContext must be
 * an Activity, because every click handler casts it to one.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.ViewHolder;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.news.NewsDetailActivity;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.bean.CommentBean;
import com.evvenix.module.sns.topic.bean.UserRelpyListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.facewidget.FaceConversionUtil;
import com.evvenix.support.lib.ucm.UcmManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UserReplyListAdapter extends BaseAdapter {
    private Context mContext;
    private View.OnClickListener mClickListener;
    private final LayoutInflater mInflater;
    /**
     * Starts empty so getCount works before any data arrives; after setDataList it is the caller's
     * own list, so later adds also change that list.
     */
    private List<UserRelpyListBean.UserReplyItemBean> mList;


    public UserReplyListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        // The VIP listener is built once here and shared by all rows, unlike the per-item
        // listeners that getView creates on each bind.
        createListener();
    }


    /**
     * A null list is ignored and the current rows stay; otherwise the reference is stored as is,
     * not copied.
     */
    public void setDataList(List<UserRelpyListBean.UserReplyItemBean> list) {
        if (list != null) {
            mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Compares each new item's id with every row already held, including rows added earlier in
     * this same call, so duplicates inside the batch are dropped too: held ids [a, b] plus new [b,
     * c, c] gives [a, b, c]. The check is a nested scan, so its cost grows with held items times
     * new items.
     */
    public void addDataList(List<UserRelpyListBean.UserReplyItemBean> list) {
        if (list == null) return;

        for (UserRelpyListBean.UserReplyItemBean newItem : list) {
            boolean alreadyShown = false;
            for (UserRelpyListBean.UserReplyItemBean shownItem : mList) {
                if (newItem.getId().equals(shownItem.getId())) {
                    alreadyShown = true;
                    break;
                }
            }
            if (!alreadyShown)
                mList.add(newItem);
        }
        // The list is refreshed even when every new item was a duplicate.
        notifyDataSetChanged();
    }

    public List<UserRelpyListBean.UserReplyItemBean> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            View view;
            // A recycled view is reused only if it has a user_name child, so a view from another
            // layout is replaced by a fresh inflation.
            if (convertView == null || convertView.findViewById(R.id.user_name) == null) {
                convertView = mInflater.inflate(R.layout.user_reply_item, null);
            }
            view = convertView;

            TextView user_name_tv = ViewHolder.get(view, R.id.user_name);
            TextView content_tv = ViewHolder.get(view, R.id.reply_content);
            TextView update_time_tv = ViewHolder.get(view, R.id.update_time);
            RelativeLayout reply_to_content_layout = ViewHolder.get(view, R.id.reply_to_content_layout);
            TextView reply_to_content = ViewHolder.get(view, R.id.reply_to_content);
            TextView topic_title_tv = ViewHolder.get(view, R.id.topic_title);
            ImageView user_avator_imageview = ViewHolder.get(view, R.id.user_avatar);
            ImageView user_vip_icon = ViewHolder.get(view, R.id.user_vip_icon);

            //模式切换
            TypedValue typedValue = new TypedValue();
            // Theme colors are applied on every bind so that a reused row follows the current
            // theme.
            ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, view);
            ThemeUtil.setTextColor(R.attr.t_2, typedValue, update_time_tv);
            ThemeUtil.setTextColor(R.attr.t_6, typedValue, content_tv);
            ThemeUtil.setTextColor(R.attr.t_1, typedValue, topic_title_tv);
            ThemeUtil.setBackGroundColor(R.attr.b_5, typedValue, topic_title_tv);
            ThemeUtil.setBackGroundColor(R.attr.l_2, typedValue, ViewHolder.get(view, R.id.line_reply_to_content));
            ThemeUtil.setBackGroundColor(R.attr.l_2, typedValue, ViewHolder.get(view, R.id.div_bottom));

            UserRelpyListBean.UserReplyItemBean data = mList.get(position);

            ImageLoader.getInstance().displayImage(data.getAvatar_url(), user_avator_imageview, GlobalDefine.avatarImageOption);
            user_avator_imageview.setOnClickListener(clickToUserHome(data));

            user_name_tv.setOnClickListener(clickToUserHome(data));

            boolean isVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(data.getIs_vip());
            boolean switchVipEffect = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
            // The name starts in the t_1 theme color and changes only when the item is VIP and the
            // f_config_vip_effect switch is on.
            int tempColor = ThemeUtil.getTextColor(mContext, R.attr.t_1);

            if (isVip && switchVipEffect) {
                tempColor = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext, tempColor);
                user_vip_icon.setVisibility(View.VISIBLE);
                user_vip_icon.setImageResource(R.drawable.vip_ic);
                user_vip_icon.setOnClickListener(mClickListener);
            } else {
                // Hiding the icon in this branch matters because a recycled row may still show the
                // previous item's VIP icon.
                user_vip_icon.setVisibility(View.GONE);
            }

            user_name_tv.setTextColor(tempColor);

            user_name_tv.setText(data.getUser_name());
            update_time_tv.setText(DateUtils.newFriendlyTime(data.getCreate_time()));
            content_tv.setText(FaceConversionUtil.getInstace().getExpressionString(mContext, data.getContent()));

            //评论
            if (data.getTopic_status().equals("1")) {
                // With topic status "1" the title gets a prefix: a fixed label for topic type "2",
                // otherwise the topic author's name and a full-width colon; any other status shows
                // the bare title.
                if (data.getTopic_type().equals("2"))
                    topic_title_tv.setText("资讯：");
                else
                    topic_title_tv.setText(data.getTopic_user_name() + "：");
                topic_title_tv.append(data.getTopic_title());

            } else {
                topic_title_tv.setText(data.getTopic_title());
            }

            // The listener is attached whatever the status, but clickToTopicContent ignores taps
            // unless the status is "1".
            topic_title_tv.setOnClickListener(clickToTopicContent(data));
            CommentBean main = data.getParent_post();
            // With no parent post the quoted block is hidden; this must be set each time because a
            // recycled row may have had it visible.
            if (main == null) {
                reply_to_content_layout.setVisibility(View.GONE);
            } else {
                reply_to_content_layout.setVisibility(View.VISIBLE);
                // When a to_post exists it is quoted instead of the parent post; either way a null
                // name drops both the name and the colon, and null content becomes empty text.
                CommentBean tto = data.getTo_post();
                if (tto == null) { // 回复主评论
                    SpannableStringBuilder userNameThis = new SpannableStringBuilder();
                    userNameThis.append(main.getUser_name() == null ? "" : main.getUser_name() + "：");
                    userNameThis.append(FaceConversionUtil.getInstace().getExpressionString(mContext, main.getContent() == null ? "" : main.getContent()));

                    reply_to_content.setText(userNameThis);
                } else {
                    SpannableStringBuilder userNameThis = new SpannableStringBuilder();
                    userNameThis.append(tto.getUser_name() == null ? "" : tto.getUser_name() + "：");
                    userNameThis.append(FaceConversionUtil.getInstace().getExpressionString(mContext, tto.getContent() == null ? "" : tto.getContent()));
                    reply_to_content.setText(userNameThis);
                }
            }
            return view;
        } catch (Exception e) {
            // Any exception while binding yields a blank plain View in place of the row.
            return new View(mContext);
        }
    }

    /**
     * The listener checks the clicked view's id, so it acts only for the VIP icon.
     */
    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.user_vip_icon) {  //VIP
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
                }
            }
        };
    }

    /**
     * Builds a fresh listener per bind that captures that row's item; the user id goes into the
     * bundle under both the user_id and userid keys.
     */
    private View.OnClickListener clickToUserHome(final UserRelpyListBean.UserReplyItemBean data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", data.getUser_id());
                bundle.putString("userid", data.getUser_id());
                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_USERHOME, bundle);
            }
        };
    }

    /**
     * Does nothing unless the topic status is "1"; topic type "2" starts NewsDetailActivity with a
     * topic_id extra, and any other type starts TopicDetailActivity with topic_id in a bundle.
     */
    private View.OnClickListener clickToTopicContent(final UserRelpyListBean.UserReplyItemBean data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!data.getTopic_status().equals("1"))
                    return;
                if (data.getTopic_type().equals("2")) {
                    Intent intent = new Intent((Activity) mContext, NewsDetailActivity.class);
                    intent.putExtra("topic_id", data.getTopic_id());
                    ActivityUtils.next((Activity) mContext, intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", data.getTopic_id());
                    ActivityUtils.next((Activity) mContext, TopicDetailActivity.class, bundle);
                }
            }
        };
    }

}
