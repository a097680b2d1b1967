/*
 * Drives a header view on a wallet page: it shows either a login prompt or the user's resource
 * area, cycles winner messages fetched from the server through two stacked text views with slide
 * animations, and shows a reward reminder when a wallet red-dot broadcast arrives. A host calls
 * initShowHeader first, which creates the request objects and one shared request listener, binds
 * the views and registers the broadcast receiver. initScrollerMessage then starts the fetch, whose
 * success callback fills the message list and starts a 2-second handler loop that shows the next
 * message and re-arms itself. onDestroy stops that loop, unregisters the receiver and releases the
 * requests.
 */
package com.evvenix.wallet.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.UserAccessController;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.AdvertDataBean;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.GameDao;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CurrencyInfoBean;
import com.evvenix.wallet.bean.ScrollMessageBean;
import com.evvenix.wallet.bean.ScrollMessageListBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.dao.MyWalletDao;
import com.evvenix.wallet.ui.activity.MyExploreActivity;
import com.evvenix.wallet.wallet.props.PropsActivity;

import java.util.List;

/**
 * 发现广告栏
 */
@SuppressLint("HandlerLeak")
public class DiscoverShowHeader implements AdvertItemShowListener {

    /**
     * Request codes passed to the DAOs and switched on in onSuccess, so the scroll-message reply
     * (100) can be told apart from the currency reply (101).
     */
    protected static final int REQUEST_CODE_ONE = 100;
    protected static final int REQUEST_CODE_TWO = 101;

    private View view;
    private Activity activity;
    // 获取列表数据
    private DiscoverShopDao mDiscoverShopDao;

    //我的钱包部分
    private MyWalletDao mWalletDao;
    private GameDao mGameDao;

    private TextView mContent;
    private TextView mContent0;
    private TextView mContent1;
    private RelativeLayout mContentLayout;
    private LinearLayout mOvalLayout;
    private TextView mRewardTv;

    private IRequestStatusListener mRequestListener;
    private List<ScrollMessageBean> mScrollMessageBeanList;
    private AdvertDataBean mAdvertListDataBean;
    private AdvertDetailBean advertDetailBean;
    /**
     * Chooses which of mContent0 and mContent1 slides out next; showContent flips it on every
     * call, so the two views take turns.
     */
    private boolean mAnimationSwitch = true;
    private RedDotReceiveBroadCast mRedDotReceiveBroadCast;
    private AdvertManager advertManager;
    /**
     * Index of the next message to show; showContent wraps it to 0 once it reaches the list size
     * and increments it after each display, so with 3 messages the order is 0, 1, 2, 0, and so on.
     */
    private int mCurrentShowIndex = 0;
    private SparseArray<AdvertDetailBean> advertMapBanner = new SparseArray<AdvertDetailBean>();
    /**
     * Ad details keyed by position; reportItem looks up the news-mode entry by the index it is
     * given, and SparseArray returns null for an index never stored.
     */
    private SparseArray<AdvertDetailBean> advertMapNews = new SparseArray<AdvertDetailBean>();

    /**
     * Every message, whatever its what value, advances the marquee by one animated step and
     * schedules the next one, so once started the loop runs until onDestroy clears the queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showContent(true);
            startTimer();
        }
    };

    /**
     * Order matters: view and activity are stored before anything else uses them, and initMore
     * must run before initScrollerMessage or any request, because it creates the DAOs and the
     * listener they report to.
     */
    public void initShowHeader(View view, Activity activity) {
        this.view = view;
        this.activity = activity;
        initMore();
        initHeaderView();
        registerRedDotReceiver();
    }

    private void initMore() {

        mDiscoverShopDao = new DiscoverShopDao();
        mWalletDao = new MyWalletDao();
        mGameDao = new GameDao(activity);

        advertManager = new AdvertManager(activity);

        // The listener must exist before the three setListener calls below, otherwise each DAO
        // would receive null.
        createListener();

        mDiscoverShopDao.setListener(mRequestListener);
        mWalletDao.setListener(mRequestListener);
        mGameDao.setListener(mRequestListener);
    }


    /**
     * Can be called again after the login state changes; it only swaps visibility between the
     * login prompt and the resource area and leaves every other view as it is.
     */
    public void updateHeader() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            view.findViewById(R.id.wallet_unLogin_text2).setVisibility(View.GONE);
            view.findViewById(R.id.my_resouce_view).setVisibility(View.VISIBLE);

        } else {
            view.findViewById(R.id.wallet_unLogin_text2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.my_resouce_view).setVisibility(View.GONE);
        }
    }

    private void initHeaderView() {
        mContentLayout = ((RelativeLayout) view.findViewById(R.id.content_layout));
        mContent = ((TextView) view.findViewById(R.id.content));
        mContent0 = ((TextView) view.findViewById(R.id.content0));
        mContent1 = ((TextView) view.findViewById(R.id.content1));
        mRewardTv = ((TextView) view.findViewById(R.id.reward_remind));
        updateHeader();
        view.findViewById(R.id.wallet_unLogin_text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(activity,0, null,UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN);
            }
        });
        view.findViewById(R.id.my_wish_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.next(activity, PropsActivity.class);
            }
        });
        view.findViewById(R.id.my_wish_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.next(activity, MyExploreActivity.class);
            }
        });

        // The props card is shown unless the remote config key f_my_prop is exactly "0"; ucmTrue
        // decides how a missing key or a lookup error is treated.
        if (ucmTrue("f_my_prop")) {
            view.findViewById(R.id.my_wish_card).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.my_wish_card).setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for any config value other than the string "0", including null when the key is
     * absent; only an exception from the config lookup yields false.
     */
    private boolean ucmTrue(String key) {

        try {
            return !"0".equals(UcmManager.getInstance().getConfig(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void createListener() {
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onStart(int requestCode) {
            }

            @Override
            public void onSuccess(int requestCode, BaseBean obj) {
                // Replies can arrive after the header is torn down; with no activity the update is
                // dropped.
                if (activity == null) {
                    return;
                }
                switch (requestCode) {
                    case REQUEST_CODE_ONE:
                        ScrollMessageListBean bean = (ScrollMessageListBean) obj;
                        // A null reply leaves the previous list in place, so a refresh that
                        // returns nothing keeps the messages that were already loaded.
                        if (bean != null) {
                            mScrollMessageBeanList = bean.getData();
                        }

                        if (mScrollMessageBeanList != null && mScrollMessageBeanList.size() > 0) {
                            // The static view is hidden while the two animated views take over;
                            // showContent(false) puts the first message into the incoming view
                            // without animating it.
                            mContent.setVisibility(View.INVISIBLE);

                            showContent(false);
                            // The timer is started only for two or more messages, so a single
                            // message stays in place.
                            if (1 < mScrollMessageBeanList.size()) {
                                startTimer();
                            }
                        } else {
                            // With no messages, the static view shows a placeholder text in theme
                            // colour t_1 instead.
                            mContent.setVisibility(View.VISIBLE);
                            mContent.setText("谁是第一个幸运儿，马上揭晓~");
                            ThemeUtil.setTextColor(R.attr.t_1, mContent);
                        }
                        break;
                    case REQUEST_CODE_TWO:
                        CurrencyInfoBean currencyInfoBean = (CurrencyInfoBean) obj;
                        if (obj == null) {
                            return;
                        }
                        if (currencyInfoBean.getData() == null) {
                            return;
                        }

                        break;

                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
            }
        };
    }


    /**
     * The action is built from the app's package name plus ".broadcast.action.WALLET_RED_DOT", so
     * only broadcasts sent with that same prefixed action reach rewardRemind.
     */
    public void registerRedDotReceiver() {
        mRedDotReceiveBroadCast = new RedDotReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AndroidApiUtils.getPackageName(activity) + ".broadcast.action.WALLET_RED_DOT");
        activity.registerReceiver(mRedDotReceiveBroadCast, intentFilter);
    }

    private void unregisterRedDotReceiver() {
        if (mRedDotReceiveBroadCast != null) {
            activity.unregisterReceiver(mRedDotReceiveBroadCast);
        }
    }

    @Override
    public void reportItem(String mode, int index) {
        // NEWS_MODE reports the ad detail stored at the given index in advertMapNews, while
        // FLASH_BOX_MODE reports the single advertDetailBean field whatever the index.
        if ("NEWS_MODE".equals(mode)) {
            if (advertManager != null && advertMapNews != null) {
                advertManager.reportShowEvent(advertMapNews.get(index));

            }
        } else if ("FLASH_BOX_MODE".equals(mode)) {
            advertManager.reportShowEvent(advertDetailBean);
        }
    }

    /**
     * 发货提醒
     */
    private void rewardRemind() {
        String reward = RedDotHelper.getRewardMessage(activity, AppEngine
                .getInstance().getUserInfoHelper().getUserId());

        // The reminder is hidden first, so it stays hidden unless a check below shows it. A stored
        // per-user reward type takes priority over the red-dot list: any non-empty value shows the
        // view, but text is set only for "152", the value RedDotHelper stores for its send
        // reminder, and in any other case the earlier text remains.
        mRewardTv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(reward)) {
            mRewardTv.setVisibility(View.VISIBLE);
            if ("152".equals(reward)) {
                mRewardTv.setText("发货啦");
            }
            return;
        }
        // 幸运记录
        String redDotStr = RedDotHelper.getRedDotName(activity);
        // getRedDotName returns "" when nothing is stored, so contains works on an empty store; a
        // substring match of "幸运记录" anywhere in the dash-joined list is enough to show the view.
        if (redDotStr.contains("幸运记录")) {
            mRewardTv.setVisibility(View.VISIBLE);
            return;
        }
    }


    /**
     * Runs for each matching broadcast and only recomputes the reminder from stored preferences;
     * the intent's contents are ignored.
     */
    public class RedDotReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            rewardRemind();
        }
    }


    /**
     * Expects mScrollMessageBeanList to be non-null, which holds because it is only reached after
     * onSuccess has stored a non-empty list. Wrapping the index first keeps get() in range even if
     * a later reply shortened the list; on an empty list both checks fail and nothing changes.
     */
    private void showContent(boolean isAnimation) {
        if (mCurrentShowIndex >= mScrollMessageBeanList.size()) {
            mCurrentShowIndex = 0;
        }

        if (mCurrentShowIndex < mScrollMessageBeanList.size()) {

            SpannableString spannableString = getSpannableMessage();

            // contentOut slides away, contentIn slides in with the new message
            TextView contentIn, contentOut;
            // On the first call mAnimationSwitch is true, so mContent1 receives the text and
            // mContent0 slides out; on the next call the roles swap.
            if (mAnimationSwitch) {
                contentOut = mContent0;

                contentIn = mContent1;

                mAnimationSwitch = false;
            } else {
                contentOut = mContent1;

                contentIn = mContent0;

                mAnimationSwitch = true;
            }


            contentIn.setText(spannableString);

            if (isAnimation) {
                startAnimation(contentOut, contentIn, spannableString);
            }

            mCurrentShowIndex++;
        }
    }

    /**
     * 获取拼接后的消息
     */
    private SpannableString getSpannableMessage() {
        // Builds "恭喜" + user name + "获得" + reward and colours only the name. For example, the name
        // "Tom" gives "恭喜Tom获得..." and the span runs from index 2 to 3 + 2 = 5, which is exactly
        // "Tom" after the two-character prefix.
        StringBuffer sb = new StringBuffer();

        sb.append("恭喜").append(mScrollMessageBeanList.get(mCurrentShowIndex).
                getUser_name()).append("获得").append(mScrollMessageBeanList.get(mCurrentShowIndex).getReward());
        SpannableString spannableString = new SpannableString(sb.toString());

        try {

            // A null name appends "null" to the text but makes length() throw here; the catch then
            // returns the text without colour.
            int userNameLen = mScrollMessageBeanList.get(mCurrentShowIndex).getUser_name().length() + 2;

            int ansiColor = ThemeUtil.getTextColorByTheme(R.attr.t_5, activity);
            spannableString.setSpan(new ForegroundColorSpan(ansiColor), 2, userNameLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }

        return spannableString;
    }


    /**
     * 执行动画
     */
    private void startAnimation(TextView contentOut, TextView contentIn, final SpannableString message) {
        // The outgoing view moves up by its own height, and the incoming one starts one height
        // below and rises into place, so the message scrolls upward over 1000 ms, half the 2000 ms
        // gap set by the timer.
        Animation animationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1f);

        Animation animationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0f);

        // fillAfter keeps each view at its end position after the animation, so the outgoing view
        // stays out of sight until it is reused as the incoming one.
        animationOut.setFillAfter(true);
        animationOut.setFillBefore(false);
        animationOut.setDuration(1000);

        animationIn.setDuration(1000);
        animationIn.setFillAfter(true);
        animationIn.setFillBefore(false);

        contentIn.startAnimation(animationIn);
        contentOut.startAnimation(animationOut);
        // mContent is hidden while the pair slides and is given the same message; it becomes
        // visible again when the slide ends, so the settled text shows in it.
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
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
     * Any pending step is removed before a new one is queued, so repeated calls, such as a second
     * fetch reply, never leave two loops running; the next step fires 2000 ms later.
     */
    private void startTimer() {
        Message message = new Message();
        message.what = 1;
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendMessageDelayed(message, 2000);
    }

    public void onDestroy() {
        // Clearing the whole queue stops the marquee loop, which would otherwise re-arm forever
        // and keep this object reachable from the handler.
        handler.removeCallbacksAndMessages(null);
        unregisterRedDotReceiver();
        if (mWalletDao != null) {
            // The same tag is passed in initScrollerMessage, so requests started with it are
            // released here.
            mWalletDao.onDestroy("ShopHeaderFragment");
        }

        if (mGameDao != null) {
            mGameDao.onDestroy("ShopHeaderFragment");
        }

        if (mDiscoverShopDao != null) {
            mDiscoverShopDao.onDestroy("ShopHeaderFragment");
        }
    }

    /**
     * Must be called after initShowHeader, because it uses the DAO created there; the reply
     * arrives in the shared listener under REQUEST_CODE_ONE.
     */
    public void initScrollerMessage() {
        //进入页面 获取 跑马灯数据
        mDiscoverShopDao.getShopScrollerMessage(REQUEST_CODE_ONE, "ShopHeaderFragment", false);
    }
}
