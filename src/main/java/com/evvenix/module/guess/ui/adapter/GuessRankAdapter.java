/*
 * Adapts a list of GuessRankBean entries to list rows for one of four rank types, which is fixed
 * at construction. The rank type decides the row layout and which bean field is shown as the row's
 * figure. For the gain and win-streak types, position 0 gets its own header layout, inflated fresh
 * on every call. Every other row shares a recycled layout held through a ViewHolder. Both paths
 * end in bindCommonData for the avatar, nickname and type-specific figure, and normal rows also
 * get a medal image or a numeric rank. setRankList replaces the list and redraws, while
 * setBetOptionMap supplies labels that only single-bet rankings show.
 */
package com.evvenix.module.guess.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.custom.widget.CircleImageView;
import com.evvenix.module.guess.Constants;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.GuessRankBean;
import com.evvenix.toolbox.FontUitl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class GuessRankAdapter extends BaseAdapter {

    /**
     * View type used only for position 0 of the gain and win-streak rankings.
     */
    private static final int ITEM_TYPE_ONLY = 0;

    /**
     * View type for every other row; these rows are recycled through ViewHolder.
     */
    private static final int ITEM_TYPE_NORMAL = 1;

    private Context mContext;

    private List<GuessRankBean> mRankList;

    private LayoutInflater mInflater;

    /**
     * Maps a bet option id to the label shown beside each entry in single-bet rankings; when it is
     * null, every label stays blank.
     */
    private Map<String, String> mBetOptionMap;

    /**
     * One of the Constants.RANK_TYPE_* values, fixed for the adapter's lifetime; view typing,
     * inflation and binding all branch on it.
     */
    private int mRankType;

    public GuessRankAdapter(Context context, int type) {
        mContext = context;
        mRankType = type;
        mInflater = LayoutInflater.from(context);
    }

    public List<GuessRankBean> getRankList() {
        return mRankList;
    }

    /**
     * Stores the reference as given and redraws; a null list yields zero rows.
     */
    public void setRankList(List<GuessRankBean> rankList) {
        mRankList = rankList;
        notifyDataSetChanged();
    }

    /**
     * Nothing is redrawn here, so set the map before setRankList or before the next refresh if the
     * labels are to appear.
     */
    public void setBetOptionMap(Map<String, String> betOptionMap) {
        mBetOptionMap = betOptionMap;
    }

    @Override
    public int getCount() {
        if (mRankList != null) {
            return mRankList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A missing list or an out-of-range position returns null, and the bind methods treat null
        // as nothing to bind.
        if (mRankList != null && position < mRankList.size()) {
            return mRankList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 总收益榜，连赢榜，排名第一的位置使用不同的布局
        if (position == 0 && (mRankType == Constants.RANK_TYPE_GAIN || mRankType == Constants.RANK_TYPE_WIN)) {
            return ITEM_TYPE_ONLY;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public int getViewTypeCount() {
        // 总收益榜，连赢榜
        if (mRankType == Constants.RANK_TYPE_GAIN || mRankType == Constants.RANK_TYPE_WIN) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // The first-place row ignores convertView and is inflated anew on every call, so it is
        // never recycled; it binds item 0, which is the same as position here.
        if (type == ITEM_TYPE_ONLY) {
            View view = mInflater.inflate(R.layout.listview_rank_item_0, null);
            GuessRankBean bean = (GuessRankBean) getItem(0);
            bindDataToOnlyView(bean, view);
            return view;
        } else {
            View view;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.listview_rank_item_1, null);
                holder.mNumberBgView = (ImageView) view.findViewById(R.id.number_bg_view);
                holder.mRankView = (TextView) view.findViewById(R.id.rank_view);
                holder.mAvatarView = (CircleImageView) view.findViewById(R.id.user_avatar);
                holder.mNameView = (TextView) view.findViewById(R.id.user_name);
                holder.mBetOptionView = (TextView) view.findViewById(R.id.user_bet);
                holder.mInfoView = (TextView) view.findViewById(R.id.user_info);
                // The typeface and the bet-option visibility depend only on mRankType, which never
                // changes, so setting them once at inflation holds for every later reuse of the
                // row.
                holder.mRankView.setTypeface(FontUitl.getFontTypeface(mContext));
                if (mRankType == Constants.RANK_TYPE_SINGLE_BET) {
                    holder.mBetOptionView.setVisibility(View.VISIBLE);
                }

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            GuessRankBean bean = (GuessRankBean) getItem(position);
            bindDataToView(bean, holder, position);
            return view;
        }
    }

    private void bindDataToOnlyView(GuessRankBean bean, View view) {
        if (bean == null || view == null) {
            return;
        }
        // A throwaway holder lets bindCommonData be shared. It never fills mBetOptionView, because
        // only gain and win-streak rows reach this method and bindCommonData touches that view
        // only for single-bet rankings.
        ViewHolder holder = new ViewHolder();
        holder.mAvatarView = (CircleImageView) view.findViewById(R.id.user_avatar);
        holder.mNameView = (TextView) view.findViewById(R.id.user_name);
        holder.mInfoView = (TextView) view.findViewById(R.id.user_info);

        bindCommonData(bean, holder);
    }

    private void bindDataToView(GuessRankBean bean, ViewHolder holder, int position) {
        if (bean == null || holder == null) {
            return;
        }

        bindCommonData(bean, holder);

        // Positions 0–2 show a medal image with empty rank text, and from position 3 on the image
        // is hidden and the 1-based rank is shown; for example, position 4 displays "5". Both
        // branches set visibility because a recycled row may come from the other case.
        if (position >= 3) {
            holder.mNumberBgView.setVisibility(View.GONE);
            holder.mRankView.setText(String.valueOf(position + 1));
        } else {
            holder.mNumberBgView.setVisibility(View.VISIBLE);
            holder.mRankView.setText("");

            if (position == 0) {
                holder.mNumberBgView.setImageResource(R.drawable.rankfirst_l);
            } else if (position == 1) {
                holder.mNumberBgView.setImageResource(R.drawable.ranksecond_l);
            } else if (position == 2) {
                holder.mNumberBgView.setImageResource(R.drawable.rankthird_l);
            }
        }
    }

    private void bindCommonData(GuessRankBean bean, ViewHolder holder) {
        // The avatar is loaded asynchronously by Universal Image Loader using the shared avatar
        // display options.
        ImageLoader.getInstance().displayImage(bean.getUser_avatar(), holder.mAvatarView,
                GlobalDefine.avatarImageOption);

        holder.mNameView.setText(TextUtils.isEmpty(bean.getUser_nickname()) ? "" : bean.getUser_nickname());

        // The figure in mInfoView depends on mRankType, and each branch shows "0" when the value
        // is empty; any other rank type leaves the text untouched.
        if (mRankType == Constants.RANK_TYPE_GAIN) {
            holder.mInfoView.setText(TextUtils.isEmpty(bean.getWin_score_total()) ? "0" : bean.getWin_score_total());
        } else if (mRankType == Constants.RANK_TYPE_WIN) {
            holder.mInfoView.setText(TextUtils.isEmpty(bean.getMax_continue_win_count()) ? "0" : bean
                    .getMax_continue_win_count());
        } else if (mRankType == Constants.RANK_TYPE_SINGLE_BET) {
            holder.mInfoView.setText(TextUtils.isEmpty(bean.getBet_score()) ? "0" : bean.getBet_score());
            String betOption = null;
            if (mBetOptionMap != null) {
                // A missing map and an id with no entry both produce an empty label.
                betOption = mBetOptionMap.get(bean.getBet_option_id());
            }
            holder.mBetOptionView.setText(TextUtils.isEmpty(betOption) ? "" : betOption);
        } else if (mRankType == Constants.RANK_TYPE_SINGLE_WIN) {
            holder.mInfoView.setText(TextUtils.isEmpty(bean.getReal_win()) ? "0" : bean.getReal_win());
        }
    }

    /**
     * Maps a digit 0–9 to its number drawable; any other value returns 0.
     */
    private int getNumberDrawable(int num) {
        int drawableId = 0;
        switch (num) {
        case 0:
            drawableId = R.drawable.ic_num_0;
            break;
        case 1:
            drawableId = R.drawable.ic_num_1;
            break;
        case 2:
            drawableId = R.drawable.ic_num_2;
            break;
        case 3:
            drawableId = R.drawable.ic_num_3;
            break;
        case 4:
            drawableId = R.drawable.ic_num_4;
            break;
        case 5:
            drawableId = R.drawable.ic_num_5;
            break;
        case 6:
            drawableId = R.drawable.ic_num_6;
            break;
        case 7:
            drawableId = R.drawable.ic_num_7;
            break;
        case 8:
            drawableId = R.drawable.ic_num_8;
            break;
        case 9:
            drawableId = R.drawable.ic_num_9;
            break;
        default:
            break;
        }
        return drawableId;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById; the first-place layout fills
     * only the avatar, name and info fields.
     */
    private static class ViewHolder {
        public ImageView mNumberBgView;

        public TextView mRankView;

        public CircleImageView mAvatarView;

        public TextView mNameView;

        public TextView mBetOptionView;

        public TextView mInfoView;
    }

}
