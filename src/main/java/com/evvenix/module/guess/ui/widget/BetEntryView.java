/*
 * A two-option betting panel. It shows each option's total, rate and entry button, weighted red
 * and blue bars, and a status line that can count down to closing. initView must run first, since
 * every view field is assigned there. Data comes either from a GuessDao request of type 100, whose
 * result reaches onSuccess or onError, or from a bean given directly. Both end in setBetEntryInfo,
 * which sets mLoadStatus. The click listener checks mLoadStatus before opening the bet page. A
 * Timer posts a message each second to a Handler that updates the countdown, and onDestroy cancels
 * it.
 */
package com.evvenix.module.guess.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本场竞猜、奖励的listview显示当前竞猜的投注数、比例，以及投注红蓝条
 */

public class BetEntryView extends LinearLayout implements IRequestStatusListener {

    /**
     * The message code the Timer posts and the Handler matches to run one countdown tick.
     */
    private static final int MSG_UPDATE_TIME = 16;
    private Activity mActivity;
    private Context mContext;
    private GuessDao mGuessDao;
    private View mContainerView;
    private TextView mBetTotalOne;
    private TextView mBetTotalTwo;
    private TextView mBetRateOne;
    private TextView mBetRateTwo;
    private View mRedBar;
    private View mBlueBar;
    private TextView mBetEntryOne;
    private TextView mBetEntryTwo;
    private TextView mBetStatusText;
    private View mBetLayout;
    private View mEmptyView;

    private BetInfoBean.BetInfoMasterBean mBetInfoBean;
    /**
     * Stays LOADING until a response, an error or a bean arrives. Until then a click only shows
     * the not-yet-loaded toast.
     */
    private LoadStatus mLoadStatus = LoadStatus.LOADING;
    private EventListener mEventListener;

    protected Timer mTimer;
    /**
     * Seconds left until betting closes. It is set from the bean's countdown string and lowered by
     * one on each Handler tick.
     */
    protected long mCountDown;
    protected CountDownListener mCountDownListener;

    private enum LoadStatus {
        LOADING, FAILED, SUCCESS, NO_DATA;
    }

    public BetEntryView(Context context) {
        super(context);
        mContext = context;
    }

    public BetEntryView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
    }

    public BetEntryView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        mContext = context;
    }

    public void setmEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    /**
     * Must be called before any other method that touches the views, because the view fields are
     * null until this runs.
     */
    public void initView(int layoutResId) {
        this.setOrientation(VERTICAL);
        mContainerView = LayoutInflater.from(mContext).inflate(layoutResId, null);
        mBetTotalOne = (TextView) mContainerView.findViewById(R.id.bet_total_one);
        mBetTotalTwo = (TextView) mContainerView.findViewById(R.id.bet_total_two);
        mBetRateOne = (TextView) mContainerView.findViewById(R.id.bet_rate_one);
        mBetRateTwo = (TextView) mContainerView.findViewById(R.id.bet_rate_two);
        mRedBar = mContainerView.findViewById(R.id.redbar);
        mBlueBar = mContainerView.findViewById(R.id.bluebar);
        mBetLayout = mContainerView.findViewById(R.id.entry_layout);
        mBetEntryOne = (TextView) mContainerView.findViewById(R.id.bet_entry_one);
        mBetEntryTwo = (TextView) mContainerView.findViewById(R.id.bet_entry_two);
        mBetStatusText = (TextView) mContainerView.findViewById(R.id.bet_status_tv);
        mBetEntryOne.setOnClickListener(mClickListener);
        mBetEntryTwo.setOnClickListener(mClickListener);

        this.addView(mContainerView);

        mEmptyView = new View(mContext);
        // The spacer's height is 20 raw pixels, not dp. It shows only when the container is
        // hidden.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 20);
        mEmptyView.setLayoutParams(layoutParams);
        mEmptyView.setVisibility(GONE);
        this.addView(mEmptyView);
    }

    /**
     * 会向服务器请求投注信息
     */
    public void initData(Activity activity, String relatedType, String matchId) {
        mActivity = activity;
        // The DAO is made once and reused on later calls. Because its listener is this view,
        // results come back to onSuccess and onError.
        if (mGuessDao == null) {
            mGuessDao = new GuessDao(mContext);
            mGuessDao.setListener(this);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("params[relatedType]", relatedType);
        params.put("params[relatedId]", matchId);
        // The request code 100 is the value onSuccess checks before treating the response as bet
        // info.
        mGuessDao.getBetInfo(params, 100);
    }

    /**
     * 仅仅只显示而已
     */
    public void initData(Activity activity, BetInfoBean.BetInfoMasterBean infoBean) {
        // Sends no request. The given bean goes straight to setBetEntryInfo, where null counts as
        // not open.
        mActivity = activity;
        setBetEntryInfo(infoBean);
    }

    public void setListener(CountDownListener listener) {
        mCountDownListener = listener;
    }

    public void showBetEntry(boolean show) {
        mBetEntryOne.setVisibility(show ? VISIBLE : GONE);
        mBetEntryTwo.setVisibility(show ? VISIBLE : GONE);
    }

    public void setBetEntryVisible(Boolean show) {
        // The container and the spacer are always shown the other way round from each other, so
        // exactly one of the two takes up space.
        mContainerView.setVisibility(show ? VISIBLE : GONE);
        mEmptyView.setVisibility(show ? GONE : VISIBLE);

        if (mEventListener != null) {
            mEventListener.onBetVisiable(show);
        }
    }

    public void onDestroy() {
        if (mTimer != null) {
            // Stops further ticks from being posted. It also frees mActivity, which the click
            // listener and the page launch use.
            mTimer.cancel();
            mTimer = null;
        }
        mActivity = null;
    }

    @Override
    public void onStart(int type) {

    }

    @Override
    public void onSuccess(int type, BaseBean responseBean) {
        // A null response is treated as no data, and the whole panel is hidden behind the spacer.
        if (responseBean == null) {
            mLoadStatus = LoadStatus.NO_DATA;
            setBetEntryVisible(false);
            return;
        }

        if (type == 100) {
            BetInfoBean betInfoBean = (BetInfoBean) responseBean;
            // A response without data reaches setBetEntryInfo as null and ends in the NO_DATA
            // state.
            BetInfoBean.BetInfoMasterBean betInfoMasterBean = betInfoBean != null ? betInfoBean.getData() : null;
            setBetEntryInfo(betInfoMasterBean);
        }
    }

    @Override
    public void onError(VolleyError error, int type) {
        // The panel stays visible and shows the failure text. With the bean cleared, clicks get
        // the load-failed toast.
        mLoadStatus = LoadStatus.FAILED;
        mBetStatusText.setText("加载失败");
        mBetInfoBean = null;
    }

    /**
     * The checks run in order: login first, then loading, no data and failure, then closed
     * betting. Only a loaded bean that is not closed opens the bet page.
     */
    private View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                AppEngine.getInstance().getGuessHelper().gotoExternalPage(mActivity, 0, null);
                return;
            }
            if (mLoadStatus == LoadStatus.LOADING) {
                ToastUtil.showToast(mActivity, "本场比赛竞猜还未加载成功哦～");
                return;
            }

            if (mLoadStatus == LoadStatus.NO_DATA) {
                ToastUtil.showToast(mActivity,"本场比赛竞猜还未开盘哦～");
                return;
            }

            if (mLoadStatus == LoadStatus.FAILED) {
                ToastUtil.showToast(mActivity, "本场比赛竞猜加载失败,刷新试试～");
                return;
            }

            if (mLoadStatus == LoadStatus.SUCCESS
                    && (mBetInfoBean != null && "0".equals(mBetInfoBean.getBet_status()))) {
                ToastUtil.showToast(mActivity, "本场比赛竞猜已封盘哦～");
                return;
            }

            if (mBetInfoBean != null) {
                Bundle bundle = new Bundle();
                String s = JSON.toJSONString(mBetInfoBean, SerializerFeature.BrowserCompatible);
                bundle.putString("extra_bet_info", s);
                // The first entry button sends option 0, and any other view sends 1. The page also
                // gets the bean serialized as JSON.
                bundle.putInt("extra_bet_option", v == mBetEntryOne ? 0 : 1);
                AppEngine.getInstance().getGuessHelper().gotoPage(mActivity, 0, bundle);
            }
        }
    };

    private void countDownFinish() {
        if (mBetInfoBean != null) {
            // Setting bet_status to "0" makes later clicks show the closed toast, just as for a
            // bet that loaded already closed.
            mBetInfoBean.setBet_status("0");
        }
        mBetStatusText.setText("竞猜已封盘");
        // 5 dp converted to pixels, applied to all four sides.
        int padding = (int) UiUtils.dip2px(mContext, 5);
        mBetLayout.setPadding(padding, padding, padding, padding);
    }

    public void setBetEntryInfo(BetInfoBean.BetInfoMasterBean betInfoBean) {
        mBetInfoBean = betInfoBean;
        // A null bean or status "0" returns early. It does not make the panel visible, touch the
        // texts or resize the bars.
        if (mBetInfoBean == null || "0".equals(mBetInfoBean.getStatus())) {
            mBetStatusText.setText("未开盘");
            mLoadStatus = LoadStatus.NO_DATA;
            return;
        }

        mLoadStatus = LoadStatus.SUCCESS;
        setBetEntryVisible(true);

        ArrayList<BetInfoBean.BetOptionBean> options = mBetInfoBean.getOptions();
        BetInfoBean.BetOptionBean option1 = null;
        BetInfoBean.BetOptionBean option2 = null;
        // Only the first two options are used, and extra ones are ignored. A missing option leaves
        // its texts as they were.
        if (options != null) {
            if (options.size() > 0) {
                option1 = options.get(0);
            }
            if (options.size() > 1) {
                option2 = options.get(1);
            }
        }

        if (option1 != null) {
            mBetTotalOne.setText(option1.getBet_score_total());
            // A rate of exactly "0" is shown as "0.0". Any other value is shown unchanged.
            mBetRateOne.setText("0".equals(option1.getRate()) ? "0.0" : option1.getRate());
            mBetEntryOne.setText(getEntryText(option1));
        }

        if (option2 != null) {
            mBetTotalTwo.setText(option2.getBet_score_total());
            mBetRateTwo.setText("0".equals(option2.getRate()) ? "0.0" : option2.getRate());
            mBetEntryTwo.setText(getEntryText(option2));
        }

        // The countdown starts only when status and bet_status are both "1" and the countdown is
        // neither empty nor "0". A status other than "0" or "1" shows not open and sets NO_DATA
        // after the texts are filled in.
        if ("1".equals(mBetInfoBean.getStatus())) {
            String betStatus = mBetInfoBean.getBet_status();
            if ("1".equals(betStatus)) {
                String countDownTime = mBetInfoBean.getBet_countdown_time();
                if (TextUtils.isEmpty(countDownTime) || "0".equals(countDownTime)) {
                    mBetStatusText.setText("未开盘");
                } else {
                    initCountDownInfo();
                    mBetStatusText.setText("距离封盘  " + secToTime(mCountDown));
                }
            } else if ("0".equals(betStatus)) {
                mBetStatusText.setText("竞猜已封盘");
            }
        } else {
            mBetStatusText.setText("未开盘");
            mLoadStatus = LoadStatus.NO_DATA;
        }

        // Runs for every bean that gets past the early return, including the NO_DATA case just
        // above.
        updateBars(option1, option2);
    }

    /**
     * While open (bet_status "1"), an option with a nonzero bet_score reads 追加. While closed ("0")
     * it reads 已投注. Otherwise it reads 投注. With bet_status "1" and bet_score "20", the label is
     * 追加.
     */
    private String getEntryText(BetInfoBean.BetOptionBean option) {
        String status = mBetInfoBean.getBet_status();
        String text = "投注";
        if ("1".equals(status)) {
            if (option.getBet_score() != null && !"0".equals(option.getBet_score())) {
                text = "追加";
            }
        } else if ("0".equals(status)) {
            if (option.getBet_score() != null && !"0".equals(option.getBet_score())) {
                text = "已投注";
            }
        }
        return text;
    }

    private void initCountDownInfo() {
        String countDownTime = mBetInfoBean.getBet_countdown_time();
        try {
            // An empty string means no countdown. A value that is not numeric is caught, and
            // mCountDown then keeps its previous value.
            if (TextUtils.isEmpty(countDownTime)) {
                mCountDown = 0;
            } else {
                mCountDown = Long.valueOf(countDownTime);
            }
        } catch (Exception e) {

        }

        if (mCountDown <= 0) {
            return;
        }

        // Cancels any earlier timer so that only one ticks at a time. Otherwise each call would
        // add another one-second decrement.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // No delay and a 1000 ms period, so the first tick comes at once. A countdown of "90"
        // shows 00:01:30 and then soon 00:01:29.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.obtainMessage(MSG_UPDATE_TIME).sendToTarget();
            }
        }, 0, 1000);
    }

    /**
     * The Handler is created with the view, so it runs on the thread that built the view. The
     * Timer thread only posts messages, and the text changes happen here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_UPDATE_TIME: {
                    mCountDown--;
                    // At zero the timer is stopped, betting is marked closed and the listener is
                    // told. The setText that follows still runs, so the status ends as the
                    // countdown text at 00:00:00.
                    if (mCountDown <= 0) {
                        mCountDown = 0;
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        countDownFinish();
                        if (mCountDownListener != null) {
                            mCountDownListener.onFinish();
                        }
                    }
                    mBetStatusText.setText("距离封盘  " + secToTime(mCountDown));
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Both options are required. Each bar's layout weight is its total, with a minimum of 1.
     * Totals 300 and 100 give the red bar three quarters of the width, and two zero totals give
     * equal halves. A total that is not an integer is caught and leaves the later bars unchanged.
     */
    private void updateBars(BetInfoBean.BetOptionBean option1, BetInfoBean.BetOptionBean option2) {
        if (option1 == null || option2 == null) {
            return;
        }

        try {
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = Math.max(1, Integer.valueOf(option1.getBet_score_total()));
            mRedBar.setLayoutParams(layoutParams);

            layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            layoutParams.weight = Math.max(1, Integer.valueOf(option2.getBet_score_total()));
            mBlueBar.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In this view only onFinish is called, when the countdown reaches zero.
     */
    public interface CountDownListener {
        void onStart();

        void onFinish();
    }

    /**
     * 125 gives minute 2 and second 5, so "00:02:05". 3725 gives minute 62, then hour 1, minute 2
     * and second 3725−3600−120=5, so "01:02:05". Zero or less gives "00:00:00".
     */
    public static String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time <= 0) {
            return "00:00:00";
        } else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07". Negative values and values of 10 or more
     * are returned as plain digits, so 100 gives "100".
     */
    public static String unitFormat(long i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Called from setBetEntryVisible with the new visibility each time the panel is shown or
     * hidden.
     */
    public interface EventListener {
        void onBetVisiable(Boolean visiable);
    }
}
