/*
 * Adapts a flat list of bet entries for a RecyclerView, using each entry's title to pick a group
 * header row, a footer row or an ordinary bet row. Ordinary rows get their own GuessBetAdapter
 * grid of options; tapping an option fills a GuessBetDataBean and opens a GuessPayPopWindow, and
 * tapping the explain icon opens a dialog with the bet's description. Each row's status line shows
 * a fixed label or a live CountDownTimer, which is stored as a tag on that TextView so rebinding
 * or recycling cancels it first. The group-level dataBean supplies the header and the group name
 * and related type that go into every bet.
 */
package com.evvenix.module.sns.match;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.UMengAgent;
import com.evvenix.custom.widget.NoScrollGridView;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.module.guess.bean.GuessBetDataBean;
import com.evvenix.module.guess.bean.GuessGroupInfoBean;
import com.evvenix.module.guess.bean.GuessListBean;
import com.evvenix.module.guess.ui.adapter.GuessBetAdapter;
import com.evvenix.module.guess.ui.fragment.GuessPayPopWindow;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.support.component.util.LogTool;

import java.util.ArrayList;
import java.util.List;

public class MatchGuessAdpater extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Starts as an empty bean so binds made before setDataBean read its getters instead of hitting
     * null; setDataBean does not notify, so call it before addAll for the header and popups to
     * pick it up.
     */
    private GuessGroupInfoBean.DataBean dataBean = new GuessGroupInfoBean.DataBean();
    private List<GuessGroupInfoBean.DataBean.BetListBean> betListBeen = new ArrayList<>();

    public MatchGuessAdpater(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return betListBeen.size();
    }

    /**
     * Does not notify the RecyclerView, so pair it with addAll, whose notifyDataSetChanged redraws
     * the list with the new contents.
     */
    public void clear() {
        betListBeen.clear();
    }

    public void addAll(List<GuessGroupInfoBean.DataBean.BetListBean> list) {
        betListBeen.addAll(list);
        notifyDataSetChanged();
    }

    public void setDataBean(GuessGroupInfoBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Status codes read from BetListBean.getStatus in setGuessStatus; they are a separate set of
     * values from the view type constants below.
     */
    public static final int ON_GUESSING = 0;
    public static final int END = 2;
    public static final int ENDING = 3;
    public static final int CLOESED = 5;


    public static final int HEADER_TYPE = 1;
    public static final int FOOTER_TYPE = 2;
    public static final int COMMON_TYPE = 3;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer branch inflates its own layout but is held in an ItemsViewHolder like an
        // ordinary row.
        if (HEADER_TYPE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.guess_list_item, parent, false);
            return new HeaderItemViewHolder(view);
        } else if (COMMON_TYPE == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_guess_item_view, parent, false);
            return new ItemsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.match_commit_layout, parent, false);
            return new ItemsViewHolder(view);
        }
    }
    private boolean hasFooter;
    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer are ordinary list entries recognised only by a sentinel title, so
        // callers mark them by inserting entries with those titles.
        GuessGroupInfoBean.DataBean.BetListBean betListBean = betListBeen.get(position);
        if ("zhangyoubao_header".equals(betListBean.getTitle())) {
            return HEADER_TYPE;
        } else if ("zhangyoubao_footer".equals(betListBean.getTitle())) {
            return FOOTER_TYPE;
        } else {
            return COMMON_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (COMMON_TYPE == itemViewType) {
            int type;
            String betId;
            int betScoreDefault;
            List scoreOptions;
            ItemsViewHolder itemsViewHolder = (ItemsViewHolder) holder;
            // Guard against a bind for a position past the end of the list, which would otherwise
            // throw in get.
            if (position >= betListBeen.size()) {
                return;
            }
            GuessGroupInfoBean.DataBean.BetListBean betListBean = betListBeen.get(position);
            List<GuessListBean.GuessDetailBean.BetListBean.OptionsBean> optionsBeen = betListBean.getOptions();
            // A fresh option adapter is built on every bind, so it always reflects the bet now at
            // this position rather than the one the recycled view showed before.
            GuessBetAdapter adapter = new GuessBetAdapter(optionsBeen, mContext);
            adapter.setStatus(betListBean.getStatus());

            // Two or four options lay out in two columns, anything else (including a null list) in
            // three; for example 3 options give a single row of three and 4 give a 2x2 grid.
            if (optionsBeen != null && (optionsBeen.size() == 2 || optionsBeen.size() == 4)) {
                itemsViewHolder.gridView.setNumColumns(2);
                adapter.setType(1);
            } else {
                itemsViewHolder.gridView.setNumColumns(3);
                adapter.setType(2);
            }

            // Values are copied into final locals here so the listeners below keep this bind's bet
            // even if the holder is reused later.
            final String guessesName = dataBean.getName();
            final String guessNameStr = betListBean.getTitle();
            itemsViewHolder.gridView.setAdapter(adapter);
            type = betListBean.getRate_type();
            // Concatenation with an empty string turns the numeric id into the String that
            // GuessBetDataBean expects.
            betId = betListBean.getBet_info_id() + "";
            betScoreDefault = betListBean.getBet_score_default();
            scoreOptions = betListBean.getBet_score_options();
            final int relateType = dataBean.getRelated_type();
            // When an option is tapped, this builds the payment data from the bet fields captured
            // above plus the tapped option's id, name and rate.
            adapter.setBetListener(new GuessBetAdapter.BetListener() {

                @Override
                public void goToBet(GuessListBean.GuessDetailBean.BetListBean.OptionsBean option) {
                    UMengAgent.onEventMap(mContext, "b_umtj_guess_entrance", "guess_matchEntrance");

                    GuessBetDataBean guessBetDataBean = new GuessBetDataBean();
                    guessBetDataBean.setBetId(betId);
                    guessBetDataBean.setRelated_type(relateType);
                    guessBetDataBean.setBetOptionId(option.getBet_option_id() + "");
                    guessBetDataBean.setGuessesName(guessesName);
                    guessBetDataBean.setGuessName(guessNameStr);
                    guessBetDataBean.setBetName(option.getName());
                    guessBetDataBean.setScale(option.getRate());
                    guessBetDataBean.setBetScoreDefault(betScoreDefault);
                    guessBetDataBean.setScaleType(type);
                    guessBetDataBean.setScoreOptions(scoreOptions);
                    GuessPayPopWindow guessPayPopWindow = new GuessPayPopWindow(mContext, guessBetDataBean);
                    guessPayPopWindow.setFocusable(true);
                    guessPayPopWindow.setBackgroundDrawable(new ColorDrawable());
                    guessPayPopWindow.setOutsideTouchable(true);
                    guessPayPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // The cast means mContext must be an Activity; the popup is anchored at the
                    // top-left of its decor view.
                    guessPayPopWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                }
            });
            final String content = betListBean.getDeclare();
            final String titleStr = betListBean.getDeclare_name();
            itemsViewHolder.explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast needs a FragmentActivity; any failure here, including a wrong
                    // context type, is swallowed so a tap never crashes the list.
                    try {
                        AnzoUiDialog7Fragment anzoUiDialog7Fragment = new AnzoUiDialog7Fragment();
                        anzoUiDialog7Fragment.setContent(content);
                        anzoUiDialog7Fragment.setTitle(titleStr);
                        anzoUiDialog7Fragment.showStyleDialog((FragmentActivity) mContext);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            });

            // Runs on every bind so a countdown left from the view's previous bet is cancelled
            // before the new status is shown.
            setGuessStatus(betListBean, itemsViewHolder.guessStatus);
            itemsViewHolder.joinCount.setText(betListBean.getBet_user_count() + "人参与");
            itemsViewHolder.guessName.setText(betListBean.getTitle());
        } else if (HEADER_TYPE == itemViewType) {
            HeaderItemViewHolder headerItemViewHolder = (HeaderItemViewHolder) holder;
            headerItemViewHolder.name.setText(dataBean.getName());
            // A related type of 0 shows the game icon; every other value shows the topic icon.
            if (dataBean.getRelated_type() == 0) {
                headerItemViewHolder.guessessIcon.setImageResource(R.drawable.icon_game);
            } else {
                headerItemViewHolder.guessessIcon.setImageResource(R.drawable.icon_topic);
            }
        } else if (FOOTER_TYPE == itemViewType) {
            try {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            } catch (Exception e) {
                LogTool.e("");
            }
        }
    }

    /**
     * Cancelling here stops a timer from ticking into a view that has gone back to the pool and
     * may be shown for another bet.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof ItemsViewHolder && ((ItemsViewHolder) holder).guessStatus != null) {
            cancelCountDown(((ItemsViewHolder) holder).guessStatus);
        }
    }

    /**
     * The timer lives as a tag under the guess_status id; Android requires a resource id as a tag
     * key, and this one also names the status view itself.
     */
    private static void cancelCountDown(TextView tv) {
        Object old = tv.getTag(R.id.guess_status);
        if (old instanceof CountDownTimer) {
            ((CountDownTimer) old).cancel();
        }
        // Clearing the tag keeps a later cancel from acting on a timer that has already been
        // stopped.
        tv.setTag(R.id.guess_status, null);
    }

    /**
     * Resets the view, picks a label and a theme colour attribute for the bet's status, then
     * applies the colour through ThemeUtil.
     */
    public void setGuessStatus(GuessGroupInfoBean.DataBean.BetListBean betListBean, TextView guessStatus) {
        cancelCountDown(guessStatus);
        // Default colour for every status except ON_GUESSING; an unknown status keeps whatever
        // text the view already had but still gets this colour.
        int color = com.evvenix.module.guess.R.attr.t_1;
        switch (betListBean.getStatus()) {
            case ON_GUESSING:
                color = com.evvenix.module.guess.R.attr.t_7;
                startCountDown(guessStatus, betListBean);
                break;
            case END:
                guessStatus.setText("已结算");
                break;
            case ENDING:
                guessStatus.setText("结算中");
                break;
            case CLOESED:
                guessStatus.setText("已封盘");
                break;
        }
        ThemeUtil.setTextColor(color, guessStatus);
    }

    /**
     * Replaces any timer already on tv with one counting down the bet's remaining time, and stores
     * it on tv so it can be cancelled later.
     */
    public static void startCountDown(final TextView tv, final GuessGroupInfoBean.DataBean.BetListBean mBetBean) {
        cancelCountDown(tv);
        // The bean gives the left time in seconds; it is scaled to milliseconds for the timer,
        // which ticks once per second.
        long leftSeconds = mBetBean.getBet_left_time();
        // With a left time of zero or less, CountDownTimer.start calls onFinish at once, so the
        // row shows as closed straight away.
        CountDownTimer countDownTimer = new CountDownTimer(leftSeconds * 1000, 1000) {

            public void onTick(long l) {
                // The timer passes milliseconds left; dividing by 1000 drops the fraction before
                // formatting, e.g. 3725400 becomes 3725 seconds.
                tv.setText("距离封盘 " + timeParse(l / 1000));
            }

            public void onFinish() {
                // CLOESED makes a later rebind of this bet show it as closed instead of
                // starting a countdown.
                mBetBean.setStatus(CLOESED);
                tv.setText("已封盘");
            }
        }.start();
        tv.setTag(R.id.guess_status, countDownTimer);
    }

    /**
     * Formats a seconds count as hh:mm:ss, zero-padding each part to two digits; hours are not
     * capped, so 360000 seconds prints as 100:00:00.
     */
    public static String timeParse(long duration) {
        String time = "";
        // Worked example for 3725 seconds: hour is 1, minute is (3725 - 3600) / 60 = 2, second is
        // 3725 - 3600 - 120 = 5, giving 01:02:05.
        long hour = duration / 3600;
        long minute = (duration - hour * 3600) / 60;
        long second = duration - hour * 3600 - minute * 60;

        if (hour < 10) {
            time += "0" + hour + ":";
        } else {
            time += hour + ":";
        }

        if (minute < 10) {
            time += "0" + minute + ":";
        } else {
            time += minute + ":";
        }

        if (second < 10) {
            time += "0" + second;
        } else {
            time += second;
        }
        return time;
    }

    /**
     * Holds the views of an ordinary bet row; the footer row uses it too, so the lookups may find
     * nothing in that layout.
     */
    public static class ItemsViewHolder extends RecyclerView.ViewHolder {

        private TextView guessName;
        private TextView guessStatus;
        private TextView joinCount;
        private ImageView explain;
        private NoScrollGridView gridView;


        public ItemsViewHolder(View itemView) {
            super(itemView);
            guessName = (TextView) itemView.findViewById(R.id.guess_name);
            // The same id is the tag key for the countdown timer, which is how cancelCountDown
            // finds the timer on this view.
            guessStatus = (TextView) itemView.findViewById(R.id.guess_status);
            joinCount = (TextView) itemView.findViewById(R.id.join_count);
            explain = (ImageView) itemView.findViewById(R.id.explain);
            gridView = (NoScrollGridView) itemView.findViewById(R.id.bet_list);
        }
    }

    public static class HeaderItemViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private ImageView guessessIcon;

        public HeaderItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.guesses_name);
            guessessIcon = (ImageView) itemView.findViewById(R.id.guesses_icon);
        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout commitView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            commitView = (LinearLayout) itemView.findViewById(R.id.match_commit_view);
        }

    }
}
