/*
 * Turns a list of TopicTip reply notifications into rows for a pull-to-refresh list. Callers
 * either replace the backing list with setDataList or append to it with addDataList, which skips
 * tips whose id is already present. Both then call notifyDataSetChanged so that getView rebuilds
 * rows. getView inflates or reuses a row holder and applies theme colours, then bindDataToView
 * fills in the avatar, name, time, reply and quoted content. It also wires click handlers that
 * pass the row position back to the listener given at construction.
 */
package com.evvenix.module.sns.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.TopicTip;
import com.evvenix.module.sns.topic.listener.ITopicTipClickListener;
import com.evvenix.support.component.util.DateUtils;
import com.evvenix.support.lib.facewidget.FaceConversionUtil;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractAppListAdapter;
import com.evvenix.support.lib.ucm.UcmManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MessageTopicTipListAdapter extends AbstractAppListAdapter<TopicTip> {

    /**
     * Row click handlers call this with the row position, both for user clicks and for whole-row
     * clicks.
     */
    private ITopicTipClickListener mItopicTpicClickListener;

    public MessageTopicTipListAdapter(Context context, ITopicTipClickListener iTopicTpicClickListener) {
        // Starts with an empty list so getList() works before any data arrives.
        super(context, new ArrayList<TopicTip>());

        this.mItopicTpicClickListener = iTopicTpicClickListener;
    }


    /**
     * A null list is ignored and the current rows stay. Otherwise the given list object itself
     * becomes the backing list, so later addDataList calls append into that same list.
     */
    public void setDataList(List<TopicTip> bean) {
        if (bean != null) {
            this.bean = bean;
            notifyDataSetChanged();
        }
    }

    public void addDataList(List<TopicTip> addData) {
        if (addData == null) {
            return;
        }
        // Each incoming tip is compared by id against every existing tip. For example, adding tips
        // with ids 5 and 7 to a list holding 5 appends only 7. Appended tips join this.bean, so a
        // second copy of an id within addData is skipped as well.
        for (TopicTip newTip : addData) {
            for (TopicTip oldTip : this.bean) {
                if (newTip.getId().equals(oldTip.getId())) {
                    // Nulling the loop variable marks the duplicate for the check below and
                    // affects only this iteration.
                    newTip = null;
                    break;
                }
            }
            if (newTip != null) {
                this.bean.add(newTip);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any exception during inflating, theming or binding yields an empty View for this row
        // instead of propagating.
        try {
            ViewHolder holder;
            // A recycled row is reused only when its tag is this adapter's ViewHolder; otherwise a
            // fresh row is inflated.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.message_topic_tip_item, parent, false);
                holder = new ViewHolder();
                holder.avatarImageView = (CircleImageView) convertView.findViewById(R.id.user_avatar);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.user_name);
                holder.publishTimeTextView = (TextView) convertView.findViewById(R.id.update_time);
                holder.replyContentView = (TextView) convertView.findViewById(R.id.reply_content);
                holder.topicContentView = (TextView) convertView.findViewById(R.id.topic_content);
                holder.rootView = (LinearLayout) convertView.findViewById(R.id.root_view);
                holder.replyContentLabel = (TextView) convertView.findViewById(R.id.reply_label);
                holder.div = convertView.findViewById(R.id.div);
                holder.vipIcon = (ImageView) convertView.findViewById(R.id.user_vip_icon);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Theme colours are reapplied on every bind so recycled rows follow the current theme.
            // One TypedValue serves as scratch space for all these calls.
            TypedValue value = new TypedValue();
            ThemeUtil.setBackGroundColor(com.evvenix.module.sns.R.attr.b_2, value, holder.rootView);
            ThemeUtil.setTextColor(com.evvenix.module.sns.R.attr.t_2, value, holder.publishTimeTextView);
            ThemeUtil.setTextColor(com.evvenix.module.sns.R.attr.t_2, value, holder.publishTimeTextView);
            ThemeUtil.setTextColor(com.evvenix.module.sns.R.attr.t_2, value, holder.replyContentLabel);
            ThemeUtil.setTextColor(com.evvenix.module.sns.R.attr.t_6, value, holder.replyContentView);
            ThemeUtil.setTextColor(com.evvenix.module.sns.R.attr.t_1, value, holder.topicContentView);
            ThemeUtil.setBackGroundColor(R.attr.b_5, value, holder.topicContentView);
            ThemeUtil.setBackGroundColor(R.attr.l_2, value, holder.div);

            TopicTip tip = getList().get(position);

            bindDataToView(holder, tip, position);
        } catch (Exception e) {
            return new View(mContext);
        }
        return convertView;
    }

    private void bindDataToView(ViewHolder holder, TopicTip tip, final int position) {
        ImageLoader.getInstance().displayImage(tip.getFrom_user_avatar(), holder.avatarImageView, GlobalDefine.avatarImageOption);

        // The VIP name colour and icon need both the poster's VIP flag and the remote switch
        // f_config_vip_effect. Both branches set the colour and the visibility because a recycled
        // row keeps its previous state.
        boolean isVip = AppEngine.getInstance().getUserInfoHelper().isVipUser(tip.getPost_user_is_vip());
        boolean isVipEffect = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        int colorId = ThemeUtil.getTextColor(mContext, R.attr.t_1);
        if (isVip && isVipEffect) {
            holder.nameTextView.setTextColor(AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext, colorId));
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.nameTextView.setTextColor(colorId);
            holder.vipIcon.setVisibility(View.GONE);
        }


        holder.nameTextView.setText(tip.getFrom_username());

        holder.publishTimeTextView.setText(DateUtils.newFriendlyTime(tip.getCreate_time()));

        SpannableStringBuilder replyContent = FaceConversionUtil.getInstace().getExpressionString(mContext, tip.getFrom_content());
        SpannableStringBuilder topicContent = FaceConversionUtil.getInstace().getExpressionString(mContext, tip.getTo_content());

        holder.replyContentView.setText(replyContent);

        // A from-post status other than "1" counts as deleted. This only matters when the quoted
        // item's own status is not "1".
        boolean isDeleted = !tip.getFrompost_status().equals("1");


        // Visibility is reset first because a previous bind of this recycled row may have hidden
        // it.
        holder.topicContentView.setVisibility(View.VISIBLE);
        // A to-type of "0" quotes the topic with the topic author's name and status. Any other
        // value quotes a post with the post author and topost status. In both cases, status "1"
        // shows "name：content", a deleted from-post hides the quote, and anything else shows the
        // content alone.
        if (tip.getTo_type().equals("0")) {//回复主题
            String topicUserName = tip.getTopic_user_name();
            if (tip.getTopic_status().equals("1")) {
                holder.topicContentView.setText(topicUserName + "：" + topicContent);
            } else if (isDeleted) {
                holder.topicContentView.setVisibility(View.GONE);
            } else {
                holder.topicContentView.setText(topicContent);
            }

        } else {//回复回帖
            String topicUserName = tip.getPost_user_name();
            if (tip.getTopost_status().equals("1")) {
                holder.topicContentView.setText(topicUserName + "：" + topicContent);
            } else if (isDeleted) {
                holder.topicContentView.setVisibility(View.GONE);
            } else {
                holder.topicContentView.setText(topicContent);
            }
        }

        // Avatar, name and time all report onUserAvatarClick. New listeners are attached on every
        // bind, each capturing this bind's position.
        holder.avatarImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItopicTpicClickListener.onUserAvatarClick(position);

            }
        });
        holder.nameTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItopicTpicClickListener.onUserAvatarClick(position);
            }
        });

        holder.publishTimeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItopicTpicClickListener.onUserAvatarClick(position);
            }
        });

        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mItopicTpicClickListener.onTopicItemClick(position);
            }
        });
        // The VIP icon opens the VIP info page directly. The cast requires the adapter's Context
        // to be an Activity.
        holder.vipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
            }

        });
    }

    /**
     * Builds "name  vip1：value", with an ImageSpan drawn over the vip1 placeholder and the VIP
     * colour covering the name through the colon. For name "Ann", startPosition is 3+2=5, the
     * image covers 5..9 and the colour covers 0..10.
     */
    private SpannableString getVipNameWithContent(String nameStr, SpannableStringBuilder value) {
        String vipLabel = "vip1";
        String spaceStr = "  ";
        String colonStr = "：";
        StringBuilder builder = new StringBuilder(nameStr).append(spaceStr).append(vipLabel).
                append(colonStr).append(value);
        SpannableString spannableString = new SpannableString(builder.toString());
        ImageSpan vipSpan = new ImageSpan(mContext, R.drawable.vip_ic);
        int startPosition = nameStr.length() + spaceStr.length();
        spannableString.setSpan(vipSpan, startPosition, startPosition + vipLabel.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int color = AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mContext, ThemeUtil.getTextColor(mContext, R.attr.t_1));
        spannableString.setSpan(new ForegroundColorSpan(color), 0, startPosition + vipLabel.length() + colonStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Caches the row's child views, looked up once per inflation and stored as the row's tag.
     */
    static class ViewHolder {
        CircleImageView avatarImageView;
        ImageView vipIcon;
        TextView nameTextView;
        TextView publishTimeTextView;
        TextView replyContentView;
        TextView topicContentView;
        LinearLayout rootView;
        TextView replyContentLabel;
        View div;
    }

}
