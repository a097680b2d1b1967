/*
 * Drives a sticky-header RecyclerView of guesses. TYPE_1 rows show a group name and icon, and
 * TYPE_2 rows show a bet card whose options sit in a nested grid built by GuessBetAdapter. A
 * card's status line either shows fixed text or runs a CountDownTimer. Timers are kept in a map
 * keyed by the status TextView, so rebinding a recycled view cancels its old timer, and
 * cancelAllTimers stops them all. When a countdown ends, the bet is marked closed and the list is
 * refreshed, but only if setRecyclerView was given a view that is idle. Header ids group items by
 * the calendar day of their end_time through headerMap, which clear() resets.
 */
package com.evvenix.module.guess.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.DefineGuessListBean;
import com.evvenix.module.guess.bean.GuessBetDataBean;
import com.evvenix.module.guess.bean.GuessListBean;
import com.evvenix.module.guess.ui.fragment.GuessPayPopWindow;
import com.evvenix.module.guess.ui.widget.RecyclerViewPullToRefresh.HeaderViewRecyclerView;
import com.evvenix.module.guess.ui.widget.stickyheadersrecyclerview.AnimalsAdapter;
import com.evvenix.module.guess.ui.widget.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuessListAdpater extends AnimalsAdapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;

    /**
     * These codes are compared with BetListBean.getStatus() here and in GuessBetAdapter.
     */
    public static final int ON_GUESSING = 0;//进行中

    public static final int END = 2;//结算

    public static final int ENDING = 3;//结算中


    public static final int CLOESED = 5;//已封盘

    /**
     * Maps a date-plus-weekday label to the end_time of the first item queried for that day, so
     * that every item on the same day returns one header id.
     */
    private Map<String, String> headerMap = new HashMap<String, String>();

    /**
     * One live timer per status TextView. Because holders are recycled, the same key comes back,
     * and setGuessStatus cancels the earlier timer before it binds again.
     */
    private Map<View, CountDownTimer> map = new HashMap<>();
    private Context mContext;

    public GuessListAdpater(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (TYPE_1 == type) {
            View viewOne = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guess_list_item, viewGroup, false);
            return new ItemsOneViewHolder(viewOne);
        } else {
            View viewTwo = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.guess_item, viewGroup, false);
            return new ItemsTwoViewHolder(viewTwo);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the item itself; values other than TYPE_1 and TYPE_2 fall back
        // to the superclass.
        int type = getItem(position).getViewType();
        if (TYPE_1 == type) {
            return TYPE_1;
        }
        if (TYPE_2 == type) {
            return TYPE_2;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DefineGuessListBean define = getItem(position);

        if (viewHolder instanceof ItemsOneViewHolder) {
            ItemsOneViewHolder oneViewHolder = (ItemsOneViewHolder) viewHolder;
            oneViewHolder.guessesName.setText(define.getName());
            // related_type 0 shows the game icon, and any other value shows the topic icon.
            if (define.getRelated_type() == 0) {
                oneViewHolder.guessesIcon.setImageResource(R.drawable.icon_game);
            } else {
                oneViewHolder.guessesIcon.setImageResource(R.drawable.icon_topic);
            }

        } else if (viewHolder instanceof ItemsTwoViewHolder) {

            final ItemsTwoViewHolder itemsViewHolder = (ItemsTwoViewHolder) viewHolder;
            GuessListBean.GuessDetailBean.BetListBean betListBean = define.getBetListBean();
            List<GuessListBean.GuessDetailBean.BetListBean.OptionsBean> beans = betListBean.getOptions();


            itemsViewHolder.guessName.setText(betListBean.getTitle());

            // A new nested adapter is made on each bind, and status and type are set before
            // setAdapter, so the grid's first getView already sees them.
            GuessBetAdapter betAdapter = new GuessBetAdapter(beans, mContext);

            betAdapter.setStatus(betListBean.getStatus());
            // Exactly 2 or 4 options give two columns with TYPE_1. Any other count, including a
            // null list, gives three columns; for example, 3 or 5 options fill rows of three.
            if (beans != null && (beans.size() == 2 || beans.size() == 4)) {
                itemsViewHolder.gridView.setNumColumns(2);
                betAdapter.setType(GuessBetAdapter.TYPE_1);
            } else {
                itemsViewHolder.gridView.setNumColumns(3);
                betAdapter.setType(GuessBetAdapter.TYPE_2);
            }
            // These values are copied into finals so that the bet listener and the explain click
            // use the data from this bind, not from a later rebind.
            final String guessesName = define.getName();
            final String guessNameStr = betListBean.getTitle();
            itemsViewHolder.gridView.setAdapter(betAdapter);
            final int type = betListBean.getRate_type();
            final String betId = betListBean.getBet_info_id() + "";
            final int betScoreDefault = betListBean.getBet_score_default();
            final List<String> scoreOptions = betListBean.getBet_score_options();

            final int relateType = define.getRelated_type();
            betAdapter.setBetListener(new GuessBetAdapter.BetListener() {
                @Override
                public void goToBet(GuessListBean.GuessDetailBean.BetListBean.OptionsBean optionsBean) {

                    UMengAgent.onEventMap(mContext,"b_umtj_guess_entrance","guess_mainEntrance");


                    // Collects the bet and option ids (turned into strings), the names, the odds,
                    // the rate type, the default stake and the stake options that the pay popup
                    // needs.
                    GuessBetDataBean bean = new GuessBetDataBean();
                    bean.setBetId(betId);

                    bean.setRelated_type(relateType);

                    bean.setBetOptionId(optionsBean.getBet_option_id() + "");
                    bean.setGuessesName(guessesName);
                    bean.setGuessName(guessNameStr);
                    bean.setBetName(optionsBean.getName());
                    bean.setScale(optionsBean.getRate());
                    bean.setBetScoreDefault(betScoreDefault);
                    bean.setScaleType(type);
                    bean.setScoreOptions(scoreOptions);
                    GuessPayPopWindow window = new GuessPayPopWindow(mContext, bean);

                    window.setFocusable(true);
                    window.setBackgroundDrawable(new ColorDrawable());
                    window.setOutsideTouchable(true);
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    // The popup is anchored to the Activity's decor view at 0,0, so mContext must
                    // be an Activity.
                    window.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

                }
            });

            final String content = betListBean.getDeclare();
            final String titleStr = betListBean.getDeclare_name();
            // Shows the bet's declare text in a dialog. This needs mContext to be a
            // FragmentActivity; any failure is swallowed and nothing is shown.
            itemsViewHolder.explain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AnzoUiDialog7Fragment fragment = new AnzoUiDialog7Fragment();
                        fragment.setContent(content);
                        fragment.setTitle(titleStr);

                        fragment.showStyleDialog((FragmentActivity) mContext);

                    } catch (Exception e) {
                    }

                }
            });

            setGuessStatus(betListBean, itemsViewHolder.guessStatus);

            itemsViewHolder.joinCount.setText(betListBean.getBet_user_count() + "人参与");
        }


    }

    /**
     * set Guess status
     *
     * @param betListBean
     */
    public void setGuessStatus(GuessListBean.GuessDetailBean.BetListBean betListBean, TextView view) {

        // Cancelling the previous timer first stops it from writing countdown text into a view
        // that now belongs to another bet.
        CountDownTimer t = map.get(view);
        if (t != null) {
            t.cancel();
        }

        // The colour defaults to t_1 and only ON_GUESSING uses t_7. Statuses missing from the
        // switch leave the text as it was but are still recoloured.
        int res = R.attr.t_1;
        switch (betListBean.getStatus()) {
            case ON_GUESSING://进行中
                res = R.attr.t_7;
                startCountDown(view, betListBean);

                break;
            case END://结算
                view.setText("已结算");
                break;
            case ENDING://结算中
                view.setText("结算中");

                break;

            case CLOESED:
                view.setText("已封盘");
                break;
        }

        ThemeUtil.setTextColor(res, view);


    }

    public void startCountDown(final TextView view, final GuessListBean.GuessDetailBean.BetListBean betListBean) {
        // bet_left_time is in seconds; it is multiplied by 1000 for the timer, which ticks once a
        // second. For example, 3725 seconds shows about 01:02:05 on the first tick.
        long timer = betListBean.getBet_left_time();


        CountDownTimer countDownTimer = new CountDownTimer(timer * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                view.setText("距离封盘 " + timeParse(millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                // Changing the bean's status to CLOESED makes the next bind, and the nested grid's
                // backgrounds and clicks, treat this bet as closed.
                betListBean.setStatus(CLOESED);
                view.setText("已封盘");
                ThemeUtil.setTextColor(R.attr.t_1, view);
                // The list is refreshed only when the RecyclerView is idle and not computing a
                // layout. Otherwise one retry runs after 1 second, and if the view is still busy,
                // no refresh happens.
                if (canRefresh()) {
                    notifyDataSetChanged();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (canRefresh()) {
                                notifyDataSetChanged();
                            }
                        }
                    }, 1000);
                }


            }
        };
        // The timer is registered so that a later rebind or cancelAllTimers can stop it.
        map.put(view, countDownTimer);
        countDownTimer.start();
    }

    /**
     * Cancels every running countdown and forgets them all; call this when the list goes away so
     * that timers stop touching its views.
     */
    public void cancelAllTimers() {
        for (Map.Entry<View, CountDownTimer> entry : map.entrySet()) {
            try {
                entry.getValue().cancel();
            } catch (Exception e) {
            }
        }
        map.clear();
    }


    public static class ItemsOneViewHolder extends RecyclerView.ViewHolder {

        private TextView guessesName;

        private ImageView guessesIcon;

        private LinearLayout guessesLayout;

        public ItemsOneViewHolder(View view) {
            super(view);
            guessesName = (TextView) view.findViewById(R.id.guesses_name);
            guessesIcon = (ImageView) view.findViewById(R.id.guesses_icon);


        }

    }


    public static class ItemsTwoViewHolder extends RecyclerView.ViewHolder {
        private TextView guessName;
        private TextView joinCount;
        private TextView guessStatus;
        private NoScrollGridView gridView;
        private ImageView explain;


        public ItemsTwoViewHolder(View view) {
            super(view);
            guessName = (TextView) view.findViewById(R.id.guess_name);
            joinCount = (TextView) view.findViewById(R.id.join_count);
            guessStatus = (TextView) view.findViewById(R.id.guess_status);
            explain = (ImageView) view.findViewById(R.id.explain);
            gridView = (NoScrollGridView) view.findViewById(R.id.bet_list);
        }
    }

    private HeaderViewRecyclerView recyclerView;

    public void setRecyclerView(HeaderViewRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * This returns false until setRecyclerView is called, so in that case a finished countdown
     * never refreshes the list.
     */
    public boolean canRefresh() {
        if (recyclerView != null) {
            return recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout();
        }
        return false;
    }


    /**
     * Formats seconds as zero-padded HH:MM:SS. Hours are not capped at 24: 90061 seconds gives 25
     * hours, and the remaining 61 seconds give 1 minute and 1 second, so the result is "25:01:01".
     */
    public static String timeParse(long duration) {
        String time = "";
        long hour = duration / 3600;
        long temp = duration % 3600;
        long minute = temp / 60;
        long second = temp % 60;
        if (hour < 10) {
            time = time + "0";
        }
        time = time + hour + ":";
        if (minute < 10) {
            time = time + "0";
        }
        time = time + minute + ":";
        if (second < 10) {
            time = time + "0";
        }
        time = time + second;
        return time;
    }

    @Override
    public void clear() {
        super.clear();
        headerMap.clear();

        if (items != null) {
            items.clear();
        }
    }

    @Override
    public long getHeaderId(int position) {

        try {

            if (getItemCount() > position && getItem(position) != null) {

                DefineGuessListBean header = getItem(position);
                long end = header.getEnd_time();
                String key = DateUtils.translateDate(end) + DateUtils.getWeekStr(end);
                String value = headerMap.get(key);

                if (TextUtils.isEmpty(value)) {
                    headerMap.put(key, end + "");
                } else {
                    end = Long.valueOf(value);
                }
                if (header != null) {
                    return end;
                }
            }
        } catch (Exception e) {
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.header_item_layout, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    /**
     * The header label is built from the shared id that getHeaderId returns, formatted by
     * DateUtils into a date and a weekday.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((HeaderViewHolder) viewHolder).headerTv.setText(DateUtils.translateDate(getHeaderId(i)) + " " + DateUtils.getWeekStr(getHeaderId(i) * 1000));

    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerTv = (TextView) itemView.findViewById(R.id.header_tv);
        }

    }


}
