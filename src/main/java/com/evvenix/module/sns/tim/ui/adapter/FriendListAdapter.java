/*
 * Lists friends with avatar, nickname, signature and a membership badge, and restyles each row
 * from the current theme. getView reuses or inflates a row and applies the theme's background,
 * divider and text colors. bindDataToView then fills the row. The nickname takes a special color
 * and the badge shows only when the user is a member and the f_config_vip_effect config is on.
 * Tapping the badge opens the external VIP info page. setDataList keeps the given list by
 * reference and ignores null.
 */
package com.evvenix.module.sns.tim.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.support.lib.ucm.UcmManager;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {

    protected Activity mActivity;
    protected LayoutInflater mInflater;
    private List<FriendListBean.FriendBean> mDataList;

    public FriendListAdapter(Activity activity) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(activity);
        mDataList = new ArrayList<FriendListBean.FriendBean>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    public void setDataList(List<FriendListBean.FriendBean> dataList) {
        if (dataList != null) {
            this.mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows read their data straight from the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        TextView signature;
        View div;
        ImageView userVip;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // The tag check also rejects recycled views whose tag is not this adapter's holder.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = mInflater.inflate(R.layout.friend_listview_item, parent, false);
                holder = new ViewHolder();
                holder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
                holder.nickname = convertView.findViewById(R.id.nickname);
                holder.signature = convertView.findViewById(R.id.signature);
                holder.div = convertView.findViewById(R.id.item_div);
                holder.userVip = (ImageView) convertView.findViewById(R.id.user_vip_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // One TypedValue is reused for the three theme attribute lookups that follow.
            TypedValue typedValue = new TypedValue();
            mActivity.getTheme();
            // Theme colors are applied on every bind, so recycled rows pick up the current theme.
            ThemeUtil.setBackGroundColor(R.attr.b_2, typedValue, convertView);
            ThemeUtil.setBackGroundColor(R.attr.l_2, typedValue, holder.div);
            ThemeUtil.setTextColor(R.attr.t_1, typedValue, holder.signature);
            bindDataToView(holder, mDataList.get(position));
            return convertView;
        } catch (Exception e) {
        }
        // Any failure falls through to a blank view and the exception is discarded.
        return new View(mActivity);
    }

    private void bindDataToView(ViewHolder holder, FriendListBean.FriendBean info) {
        Glide.with(mActivity).load(info.getAvatar()).into(holder.avatar);
        ImageLoader.getInstance().displayImage(info.getAvatar(), holder.avatar, GlobalDefine.avatarImageOption);
        holder.nickname.setText(info.getNickname());
        // The special styling needs both the user's own flag and the remote config switch;
        // otherwise the nickname uses the theme's t_3 color.
        boolean isOpen = AppEngine.getInstance().getUserInfoHelper().isVipUser(info.getIs_vip());
        boolean vpatconfig = UcmManager.getInstance().getBoolConfig("f_config_vip_effect");
        // The theme text color doubles as the fallback passed to getVipNameColor.
        int colorTmp = ThemeUtil.getTextColor(mActivity, R.attr.t_3);
        // Both branches set the color and the badge visibility, so a recycled row never keeps the
        // previous user's styling.
        if (isOpen && vpatconfig) {
            holder.nickname.setTextColor(AppEngine.getInstance().getUserInfoHelper().getVipNameColor(mActivity, colorTmp));
            holder.userVip.setVisibility(View.VISIBLE);
        } else {
            holder.nickname.setTextColor(colorTmp);
            holder.userVip.setVisibility(View.GONE);

        }
        // An empty or missing signature shows the placeholder string instead.
        if (TextUtils.isEmpty(info.getSelf_explicable())) {
            holder.signature.setText(mActivity.getString(R.string.empty_sign));
        } else {
            holder.signature.setText(info.getSelf_explicable());
        }
        // The handler ignores the bound bean, so every badge opens the same page.
        holder.userVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(mActivity, TopicHelper.EXTERNAL_PAGE_VIP_INFO, null);
            }
        });
    }
}
