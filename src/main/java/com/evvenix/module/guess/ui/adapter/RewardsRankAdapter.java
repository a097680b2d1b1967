/*
 * Renders a reward ranking as a list. The first three places get a taller row with a medal image,
 * and later places show their rank as text. Each entry is either an occupied slot or a vacant one.
 * An occupied slot shows a user's avatar, nickname and profit, and the current user's own entry is
 * tagged and drawn with the logged-in user's avatar. A vacant slot shows a default avatar and a
 * placeholder name. Placeholder avatars follow the day or night theme, which is read once at
 * construction for image loading and again on each bind for vacant slots.
 */
package com.evvenix.module.guess.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.UserBean;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.RewardsRankInfoBean;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.toolbox.FontUitl;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RewardsRankAdapter extends BaseAdapter {
    private Context mContext;
    private List<RewardsRankInfoBean> mRankInfoList;
    /**
     * Image options are chosen in the constructor, and the theme is not re-read for them
     * afterwards.
     */
    private DisplayImageOptions mOptions;
    /**
     * A 7 by 13 dp size converted to pixels once, using the context's display density.
     */
    private LinearLayout.LayoutParams mRankParams;

    public RewardsRankAdapter(Context context) {
        mContext = context;
        if (ThemeUtil.isNight()) {
            mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .showImageOnFail(R.drawable.user_avatar_bg_night).showImageOnLoading(R.drawable.user_avatar_bg_night)
                    .showImageForEmptyUri(R.drawable.user_avatar_bg_night).build();
        } else {
            mOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
                    .showImageOnFail(R.drawable.user_avatar_d).showImageOnLoading(R.drawable.user_avatar_d)
                    .showImageForEmptyUri(R.drawable.user_avatar_d).build();
        }
        mRankParams = new LinearLayout.LayoutParams(UiUtils.dip2px(mContext, 7), UiUtils.dip2px(mContext, 13));
    }

    /**
     * Stores the reference only; the caller must refresh the list afterwards.
     */
    public void setInfoList(List<RewardsRankInfoBean> list) {
        mRankInfoList = list;
    }
    @Override
    public int getCount() {
        if (mRankInfoList == null) {
            return 0;
        }
        return mRankInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        if (mRankInfoList == null) {
            return i;
        }
        return mRankInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.listitem_reward_rank, null);
            holder.rankLayout = (RelativeLayout) view.findViewById(R.id.reward_rank_layout);
            holder.rankImg = (ImageView) view.findViewById(R.id.reward_rank_img);
            holder.rankTv = (TextView) view.findViewById(R.id.reward_rank_tv);
            holder.selfTagIv = (ImageView) view.findViewById(R.id.reward_rank_self_tag);
            holder.headerImage = (CircleImageView) view.findViewById(R.id.reward_rank_header);
            holder.rankInfoTv = (TextView) view.findViewById(R.id.reward_rank_info);
            holder.profitTv = (TextView) view.findViewById(R.id.profit);
            // The custom typeface is set once at inflation and kept while the row is recycled.
            holder.rankTv.setTypeface(FontUitl.getFontTypeface(mContext));
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // Row height is reset on every bind because a recycled view can move between top-three and
        // later positions: 75 dp for the top three, wrap content for the rest.
        if (i == 0 || i == 1 || i == 2) {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,UiUtils.dip2px(mContext,75)));
            switch (i) {
                case 0:
                    holder.rankImg.setImageResource(R.drawable.rankfirst_l);
                    break;
                case 1:
                    holder.rankImg.setImageResource(R.drawable.ranksecond_l);
                    break;
                case 2:
                    holder.rankImg.setImageResource(R.drawable.rankthird_l);
                    break;
                default:
                    break;
            }
            holder.rankImg.setVisibility(View.VISIBLE);
            holder.rankTv.setVisibility(View.GONE);
        } else {
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            holder.rankImg.setVisibility(View.GONE);
            holder.rankTv.setVisibility(View.VISIBLE);
        }
        // Reads the list directly; getView runs only for positions below getCount, so the list is
        // non-null here.
        RewardsRankInfoBean bean = mRankInfoList.get(i);
        if (bean == null) {
            return view;
        }
        // Rank text is set only for places after the third, where rankTv is visible.
        if(i!=0&&i!=1&&i!=2) {
            holder.rankTv.setText(bean.getRank());
        }
        // A status of "1" marks an occupied slot, and any other value is drawn as vacant.
        if ("1".equals(bean.getStatus())) {
            if ("1".equals(bean.getIs_self())) {
                holder.selfTagIv.setVisibility(View.VISIBLE);
                // For the user's own entry, the avatar comes from the logged-in user's info rather
                // than from the bean.
                UserBean.UserMasterBean user = AppEngine.getInstance().getUserInfoHelper().getUser();
                if (user != null) {
                    ImageLoader.getInstance().displayImage(user.getAvatar(), holder.headerImage, mOptions);
                }
            } else {
                holder.selfTagIv.setVisibility(View.INVISIBLE);
                ImageLoader.getInstance().displayImage(bean.getUser_avatar(), holder.headerImage, mOptions);
            }
            holder.rankInfoTv.setText(bean.getUser_nickname());
            holder.profitTv.setText(bean.getProfit_base());
        } else {
            holder.selfTagIv.setVisibility(View.INVISIBLE);
            // Vacant slots set the placeholder image directly instead of loading one, choosing it
            // by the current theme.
            if (ThemeUtil.isNight()) {
                holder.headerImage.setImageResource(R.drawable.user_avatar_bg_night);
            } else {
                holder.headerImage.setImageResource(R.drawable.user_avatar_d);
            }
            holder.rankInfoTv.setText("空缺");
            holder.profitTv.setText("");
        }

        return view;
    }

    /**
     * Caches the row's child views in the row's tag.
     */
    class Holder {
        RelativeLayout rankLayout;
        ImageView rankImg;
        TextView rankTv;
        ImageView selfTagIv;
        CircleImageView headerImage;
        TextView rankInfoTv;
        TextView profitTv;
    }
}
