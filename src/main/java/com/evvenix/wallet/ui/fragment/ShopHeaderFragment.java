/*
 * Shows a shop header banner that cycles through reward-winner messages and reacts to red-dot
 * broadcasts. onCreate builds two DAOs that share one request listener. onViewCreated requests the
 * scroll messages (tag 100) and registers the receiver, and onResume requests coin info (tag 101)
 * and shows or hides the login prompt. When more than one message arrives, a Timer ticks every 2
 * seconds and posts to a Handler, which calls showContent so that two TextViews take turns sliding
 * the next message in. onDestroy cancels the timer and unregisters the receiver.
 */
package com.evvenix.wallet.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CurrencyInfoBean;
import com.evvenix.wallet.bean.ScrollMessageBean;
import com.evvenix.wallet.bean.ScrollMessageListBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.dao.MyWalletDao;
import com.evvenix.wallet.utils.RedDotHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @说明 商城顶部条幅：滚动中奖消息与红点提醒
 */
public class ShopHeaderFragment extends BaseFragment {

    /**
     * Captured in onCreate and used by rewardRemind when it reads the stored reward data.
     */
    private Activity mActivity;
    //跑马灯动画
    private RelativeLayout mContentLayout;
    /**
     * mContent0 and mContent1 take turns: on each tick one slides out while the other receives the
     * new text and slides in.
     */
    private TextView mContent0;
    private TextView mContent1;
    /**
     * Static label that shows the default text when there are no messages; during animation it is
     * hidden, given the new message and shown again when the slide-out ends.
     */
    private TextView mContent;
    /**
     * Index of the next message to show; showContent wraps it to 0 once it passes the end of the
     * list.
     */
    private int mCurrentShowIndex = 0;
    /**
     * When true, mContent0 slides out and mContent1 gets the new text, and the flag then flips for
     * the next tick.
     */
    private boolean mAnimationSwitch = true;

    /**
     * Stays null until the first startTimer; closeTimer cancels it but leaves the reference in
     * place.
     */
    private Timer mTimer;

    //红点接收
    private RedDotReceiveBroadCast mRedDotReceiveBroadCast;

    /**
     * One listener serves both DAOs, and the tag tells the results apart: 100 is scroll messages
     * and 101 is coin info.
     */
    private IRequestStatusListener mRequestListener;

    private DiscoverShopDao mDiscoverShopDao;
    private MyWalletDao mWalletDao;
    /**
     * Set only by a non-null tag-100 result, so a null result keeps the previous list; showContent
     * reads it without a null check.
     */
    private List<ScrollMessageBean> mScrollMessageBeanList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();

        mDiscoverShopDao = new DiscoverShopDao();
        mWalletDao = new MyWalletDao();

        // Must run before the setListener calls below, otherwise both DAOs would receive a null
        // listener.
        createListener();

        mDiscoverShopDao.setListener(mRequestListener);
        mWalletDao.setListener(mRequestListener);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited mView so that onResume can find the login prompt again.
        mView = inflater.inflate(R.layout.fragment_shop_header, container, false);

        return mView;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        mContent = (TextView) view.findViewById(R.id.content);
        mContent0 = (TextView) view.findViewById(R.id.content0);
        mContent1 = (TextView) view.findViewById(R.id.content1);

        // Hidden at first; onResume decides its visibility from the login state on every resume.
        view.findViewById(R.id.wallet_unLogin_text2).setVisibility(View.GONE);
        view.findViewById(R.id.wallet_unLogin_text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the external login page for a result, using the login request code.
                AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(getActivity(), 0, null, UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
            }
        });

        //滚动消息
        mDiscoverShopDao.getShopScrollerMessage(100, "ShopHeaderFragment", false);
        // 我的奖励小红点
        registerRedDotReceiver();

    }

    @Override
    public void onResume() {
        super.onResume();

        //金币信息
        mWalletDao.getCoinsInfo(101, "ShopHeaderFragment", false);

        // Checked on each resume, so the prompt disappears after returning from a successful
        // login.
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            mView.findViewById(R.id.wallet_unLogin_text2).setVisibility(View.GONE);
            rewardRemind();
        } else {
            mView.findViewById(R.id.wallet_unLogin_text2).setVisibility(View.VISIBLE);
        }
    }

    private void createListener() {

        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onError(VolleyError error, int tag) {

            }

            @Override
            public void onSuccess(int tag, BaseBean obj) {
                // Results that arrive after the fragment is removed or detached are dropped.
                if (isAdded()) {
                    switch (tag) {
                        case 100:
                            // The cast assumes that a tag-100 result is always a
                            // ScrollMessageListBean.
                            ScrollMessageListBean scrollMessageListBean = (ScrollMessageListBean) obj;
                            if (scrollMessageListBean != null) {
                                mScrollMessageBeanList = scrollMessageListBean.getData();
                            }
                            //如果没有数据，则显示初始的默认消息
                            if (mScrollMessageBeanList == null || mScrollMessageBeanList.size() <= 0) {
                                mContent.setVisibility(View.VISIBLE);
                                mContent.setText("谁是第一个幸运儿，马上揭晓~");
                                ThemeUtil.setTextColor(R.attr.t_1, mContent);
                            } else {
                                mContent.setVisibility(View.INVISIBLE);
                                // The first message is placed without animation: with
                                // mAnimationSwitch true it goes into mContent1, and the index
                                // moves from 0 to 1.
                                showContent(false);
                                //如果只有一条数据,则不启动跑马灯,
                                if (1 < mScrollMessageBeanList.size()) {

                                    startTimer();
                                }
                            }
                            break;


                        case 101:
                            // A null result or a result without data ends handling of the coin
                            // info early.
                            if (obj == null) {
                                return;
                            }
                            CurrencyInfoBean currencyInfoBean = (CurrencyInfoBean) obj;
                            if (currencyInfoBean.getData() == null) {
                                return;
                            }
                            break;
                    }
                }

            }

            @Override
            public void onStart(int tag) {

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeTimer();
        unregisterRedDotReceiver();
    }

    private void startTimer() {
        // A list that arrives again (the view made anew) replaces the running timer, not adds one.
        closeTimer();
        mTimer = new Timer();
        // The first tick comes after 1000 ms and later ticks every 2000 ms; each slide lasts 1000
        // ms, so every message rests for about one second.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so the view work is handed to
                // the Handler instead of being done here.
                handler.sendEmptyMessage(0);
            }

        }, 1000, 2000);  //1秒后,每隔2秒执行一次
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            showContent(true);
        }
    };

    private void showContent(boolean needAnimation) {
        // Wraps the cycle: with three messages the index goes 0, 1, 2, reaches 3 and resets to 0.
        if (mCurrentShowIndex >= mScrollMessageBeanList.size()) {
            mCurrentShowIndex = 0;
        }
        // After the wrap this fails only for an empty list (0 < 0), in which case nothing is
        // shown.
        if (mCurrentShowIndex < mScrollMessageBeanList.size()) {
            SpannableString message = getSpannableMessage();
            TextView currentTextView = null;
            TextView outCurrentTextView = null;
            if (mAnimationSwitch) {
                currentTextView = mContent0;
                outCurrentTextView = mContent1;
                mAnimationSwitch = false;
            } else {
                currentTextView = mContent1;
                outCurrentTextView = mContent0;
                mAnimationSwitch = true;
            }
            // This view receives inAnim below, so it is the one sliding into place with the new
            // text.
            outCurrentTextView.setText(message);
            if (needAnimation)
                startAnimation(currentTextView, outCurrentTextView, message);
            mCurrentShowIndex++;
        }
    }

    @NonNull
    private SpannableString getSpannableMessage() {
        StringBuffer stringBuffer = new StringBuffer();
        // Builds the two-character congratulation prefix, then the user name, then the "won" word
        // and the reward.
        stringBuffer.append("恭喜").append(mScrollMessageBeanList.get(mCurrentShowIndex).getUser_name()).append("获得")
                .append(mScrollMessageBeanList.get(mCurrentShowIndex).getReward());
        SpannableString message = new SpannableString(stringBuffer.toString());
        // The colour span covers only the user name, just after the two-character prefix; for a
        // name of length 3 it spans characters 2 to 5.
        int endIndex = mScrollMessageBeanList.get(mCurrentShowIndex).getUser_name().length() + 2;
        int color = ThemeUtil.getTextColorByTheme(R.attr.t_5, getActivity());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        message.setSpan(colorSpan, 2, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return message;
    }

    private void startAnimation(TextView currentTextView, TextView outCurrentTextView, final SpannableString message) {
        // outAnim moves the view from its own position up by one full height, and inAnim moves the
        // other view from one height below up to its place.
        Animation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.0f);
        Animation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        // Fill-after keeps each view at its end position once the 1000 ms slide finishes.
        outAnim.setFillAfter(true);
        outAnim.setFillBefore(false);
        outAnim.setDuration(1000);
        inAnim.setDuration(1000);
        inAnim.setFillAfter(true);
        inAnim.setFillBefore(false);
        outCurrentTextView.startAnimation(inAnim);
        currentTextView.startAnimation(outAnim);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The static label takes the new text while hidden and reappears when the
                // slide-out ends, so it shows the same message that just slid in.
                mContent.setVisibility(View.INVISIBLE);
                mContent.setText(message);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    /**
     * 关闭定时器
     */
    private void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


    /*** 我的奖励处提醒 */
    private void rewardRemind() {

        // Reads the stored reward task type for the logged-in user; a non-empty value ends the
        // method, and so does a red-dot name list that contains the lucky-record label.
        String taskType = RedDotHelper.getRewardMessage(mActivity, AppEngine.getInstance().getUserInfoHelper().getUserId());
        if (!TextUtils.isEmpty(taskType)) {
            "152".equals(taskType);
            return;
        }

        if ((RedDotHelper.getRedDotName(getActivity()).contains("幸运记录"))) {
            return;
        }
    }


    //=============广播相关================
    /*** 注册监听红点刷新消息 */
    public void registerRedDotReceiver() {
        // A view made again registers anew, so the receiver of the previous view goes first.
        unregisterRedDotReceiver();
        mRedDotReceiveBroadCast = new RedDotReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // The action is prefixed with the app's package name, so a sender must build the same
        // string.
        intentFilter.addAction(AndroidApiUtils.getPackageName(getActivity()) + ".broadcast.action.WALLET_RED_DOT");
        // Registered on the host activity, so unregistering must use the same activity, which
        // happens in onDestroy (and above, before a view made again registers anew).
        getActivity().registerReceiver(mRedDotReceiveBroadCast, intentFilter);
    }

    //注销监听
    private void unregisterRedDotReceiver() {
        // Null means no receiver has been registered yet.
        if (mRedDotReceiveBroadCast != null) {
            getActivity().unregisterReceiver(mRedDotReceiveBroadCast);
        }
    }

    //广播接收器,处理小红点通知
    public class RedDotReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each red-dot broadcast runs rewardRemind again.
            ShopHeaderFragment.this.rewardRemind();
        }
    }
}
