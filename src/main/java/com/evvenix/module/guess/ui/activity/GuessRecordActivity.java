/*
 * Shows one bet record. getDataFromIntent reads the record id and the related match type and id
 * from the launching Intent. initData then has the header view load match info and the data-access
 * object fetch the record under request code 100. The request callbacks switch the ViewAnimator to
 * child 0 on start, 1 on success and 2 on error or a non-"200" code. The record's result status
 * decides which layout, labels and buttons appear, and later routes button clicks, the rank page
 * and the share text. Scrolling fades the action bar background in.
 */
package com.evvenix.module.guess.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.guess.Constants;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.MatchDetailBean;
import com.evvenix.module.guess.bean.MyBetRecordBean;
import com.evvenix.module.guess.ui.widget.MatchGuessHeaderView;
import com.evvenix.module.guess.ui.widget.ObservableScrollView;
import com.evvenix.module.guess.ui.widget.ScrollViewListener;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is itself the click listener, the request listener handed to GuessDao, and the
 * share content and platform callback used with ShareManager, so all those flows land in the
 * methods below.
 */
public class GuessRecordActivity extends BaseActivity implements View.OnClickListener, PlatformCallBack, ShareContentListener, IRequestStatusListener {


    private TextView mContentView;
    private TextView mWatchMatch;
    private ImageView mResultIv;
    private TextView mResult1;
    private View mResultView2;
    private TextView mResult2_Title;
    private TextView mResult2_content;
    private TextView mResult3;
    private TextView mButton1;
    private TextView mButton2;
    private TextView mButton3;
    private TextView mShareDescView;
    private TextView mRankEntryView;
    /**
     * Child 0 is shown while request 100 runs, child 1 on a "200" reply and child 2 on any other
     * code or a network error; the error view added in initView retries by calling initData.
     */
    private ViewAnimator mViewAnimator;
    /**
     * Comes from the "extra_id" extra and is sent as params[betRecordId]; it stays null when the
     * extra is absent.
     */
    protected String mBetRecordId;
    protected MatchGuessHeaderView mGuessHeaderView;
    /**
     * Null until onSuccess delivers a record with data; click, rank, share and report paths check
     * it for null before use.
     */
    protected BetInfoBean.BetInfoMasterBean mBetInfoBean;
    private GuessDao mGuessDao;
    private ShareHelper mShareHelper;
    private ShareManager mShareManager;
    /**
     * Related id and type come from the JSON in "extra_bet_record" and stay null when that extra
     * is missing or cannot be parsed.
     */
    protected String mRelatedId;
    protected String mRelatedType;
    /**
     * Name of the option whose sort_order equals the bet's sort_order; the win share title uses
     * it.
     */
    private String mSelectTeamName;
    private ImageView bet_result_bg_img;
    /**
     * Filled by matchInfoListener when the header reports match details; getShareContent reads its
     * team list.
     */
    private MatchDetailBean mMatchDetailBean;

    /**
     * A separate drawable object wrapping the title bar bitmap, so setAlpha changes apply to this
     * instance, which is then set on the action bar.
     */
    private Drawable mActionBarBg;
    /**
     * Last applied background alpha, always clamped to 0..255 by updateActionBarBg.
     */
    private int mAlpha = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_match_guess_record);
        //api >= 19 滑动的时候ActionBar要使用透明过渡效果而需要重写的代码
        Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_titlebar)).getBitmap();
        mActionBarBg = new BitmapDrawable(getResources(), bmp);
        // Starts transparent with no title: 0 minus 50 clamps to 0.
        updateActionBarBg(0, "");

        // Must follow setContentView because it looks up the scroll view in the inflated layout.
        initScrollViewScroll();

        // The intent must be read before initData, which passes mRelatedType, mRelatedId and
        // mBetRecordId on to the header and the request.
        getDataFromIntent();
        initView();
        initData();

        // Created last; only button clicks, which come after onCreate, call show() on it.
        mShareManager = new ShareManager(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            ActivityUtils.goBack(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the header view release its own resources when the activity goes away.
        if (mGuessHeaderView != null)
            mGuessHeaderView.onDestroy();
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String recordStr = intent.getStringExtra("extra_bet_record");
            mBetRecordId = intent.getStringExtra("extra_id");
            MyBetRecordBean betRecord = null;
            // A parse failure is swallowed, so a bad extra just leaves the related type and id
            // null.
            if (recordStr != null) {
                try {
                    betRecord = (MyBetRecordBean) StringUtils.parseJsonObject(recordStr, MyBetRecordBean.class);
                } catch (Exception e) {
                }
            }
            if (betRecord != null) {
                mRelatedType = betRecord.getRelate_type();
                mRelatedId = betRecord.getRelate_id();
            }
        }

    }

    private void initView() {
        mGuessHeaderView = findViewById(R.id.guess_header_view);
        mContentView = findViewById(R.id.content_tv);
        mViewAnimator = findViewById(R.id.view_animator);
        mWatchMatch = findViewById(R.id.watch_match);
        mResultIv = findViewById(R.id.ic_guess_result);
        mResult1 = findViewById(R.id.bet_result_1);
        mResultView2 = findViewById(R.id.bet_result_2);
        bet_result_bg_img = findViewById(R.id.bet_result_bg_img);
        mResult2_Title = findViewById(R.id.bet_result_2_title);
        mResult2_content = findViewById(R.id.bet_result_2_content);
        mResult3 = findViewById(R.id.bet_result_3);
        mButton1 = findViewById(R.id.button1);
        mButton2 = findViewById(R.id.button2);
        mButton3 = findViewById(R.id.button3);
        mShareDescView = findViewById(R.id.share_desc);
        mRankEntryView = findViewById(R.id.bet_rank_entry);
        View errorView = null;
        // Picks the night or day empty-state image; the retry text is the same for both.
        if (ThemeUtil.isNight()) {
            errorView = EmptyViewUtils.getEmptyView(this, R.drawable.no_network_night, "加载失败，点击重试");
        } else {
            errorView = EmptyViewUtils.getEmptyView(this, R.drawable.no_network, "加载失败，点击重试");
        }
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData();
            }
        });
        // This error view is added after the layout's own children in the ViewAnimator.
        mViewAnimator.addView(errorView);

        mWatchMatch.setOnClickListener(this);
        mButton1.setOnClickListener(this);
        mButton2.setOnClickListener(this);
        mButton3.setOnClickListener(this);
        mRankEntryView.setOnClickListener(this);

    }

    private void initData() {
        // Created only once, so each retry through the error view reuses the same DAO and
        // listener.
        if (mGuessDao == null) {
            mGuessDao = new GuessDao(this);
            mGuessDao.setListener(this);
        }
        mGuessHeaderView.setMatchInfoListener(matchInfoListener);
        // The header loads match info for the related type and id and reports back through
        // matchInfoListener.
        mGuessHeaderView.initData(this, mRelatedType, mRelatedId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[betRecordId]", mBetRecordId);
        // Request code 100 is what the onStart, onSuccess and onError switches match on.
        mGuessDao.getBetRecordNew(params, 100);
    }

    @Override
    public void onClick(View v) {
        // Stays 0 when there is no record or its status is not numeric; the button branches below
        // compare this value against Constants statuses.
        int game_status = 0;
        BetInfoBean.BetResultBean bet_record = null;
        if (mBetInfoBean != null) {
            bet_record = mBetInfoBean.getBet_record();
        }
        if (bet_record != null) {
            try {
                game_status = Integer.valueOf(bet_record.getResult_status());
            } catch (Exception e) {
            }
        }
        int id = v.getId();
        if (id == R.id.watch_match) {//观看赛况
            Bundle data = new Bundle();
            data.putString("match_id", mRelatedId);
            // Opens external page 2 with the related id as "match_id".
            AppEngine.getInstance().getGuessHelper().gotoExternalPage(this, 2, data);
        } else if (id == R.id.button1) {
            // A lost or drawn bet opens external page 1, while a pending bet opens the add-bet
            // page for a result.
            if (game_status == Constants.RESULT_STATUS_LOSE || game_status == Constants.RESULT_STATUS_DRAW) {
                AppEngine.getInstance().getGuessHelper().gotoExternalPage(this, 1, null);
            } else if (game_status == Constants.RESULT_STATUS_WAIT) {
                try {
                    Bundle data = new Bundle();
                    data.putString("extra_bet_info", JSON.toJSONString(mBetInfoBean, SerializerFeature.BrowserCompatible));
                    String sort_order = "0";
                    if (bet_record != null) {
                        sort_order = bet_record.getSort_order();
                    }
                    // A null or non-numeric sort_order throws here; the catch swallows it, so no
                    // page opens.
                    data.putInt("extra_bet_option", Integer.valueOf(sort_order));
                    // Request code 16 goes to the add-bet page; onActivityResult then looks for
                    // result code 16.
                    AppEngine.getInstance().getGuessHelper().gotoPageForResult(this, 0, data, 16);
                } catch (Exception e) {
                }
            }
        } else if (id == R.id.button2) {
            if (game_status == Constants.RESULT_STATUS_LOSE || game_status == Constants.RESULT_STATUS_DRAW) {
                AppEngine.getInstance().getGuessHelper().gotoExternalPage(this, 3, null);
            } else if (game_status == Constants.RESULT_STATUS_WAIT) {
                // Sharing is offered only while the network is connected; otherwise a toast is
                // shown.
                if (NetworkUtils.isConnect(this)) {
                    mShareManager.show();
                } else {
                    ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
                }
            }
        } else if (id == R.id.button3) {//分享
            if (NetworkUtils.isConnect(this)) {
                mShareManager.show();
            } else {
                ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
            }
        } else if (id == R.id.bet_rank_entry) {
            goToRankActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks the result code, not the request code; a "statusCode" extra of "800" closes this
        // screen.
        if (resultCode == 16 && data != null) {
            String statusCode = data.getStringExtra("statusCode");
            if ("800".equals(statusCode)) {
                ActivityUtils.goBack(this);
            }
        }
    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        // A null bean is ignored, and only request 100 is handled, so the reply to the share
        // report (102) has no effect here.
        if (baseBean == null) {
            return;
        }
        switch (requestCode) {
            case 100:
                BetInfoBean betInfoBeanResult = (BetInfoBean) baseBean;
                // Any code other than "200" shows the error child even though the request itself
                // succeeded.
                if (!"200".equals(betInfoBeanResult.getCode())) {
                    mViewAnimator.setDisplayedChild(2);
                } else {
                    mViewAnimator.setDisplayedChild(1);
                    updateResultInfo(betInfoBeanResult);
                }
                break;
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode) {
            case 100:
                mViewAnimator.setDisplayedChild(0);
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        switch (requestCode) {
            case 100:
                mViewAnimator.setDisplayedChild(2);
                break;
        }
    }


    /**
     * Colors the action bar title as "name1  VS  name2", with the separator in color t_17 and the
     * rest in t_1. Example: name1 "AB" has length 2, so the span covers indices 2 to 8, the six
     * characters of "  VS  ". Fewer than two teams, or a missing system title view, throws, and
     * the exception is caught and printed.
     */
    public void updateTitle(MatchDetailBean bean) {
        int color = ThemeUtil.getTextColor(this, R.attr.t_1);
        int color_vs = ThemeUtil.getTextColor(this, R.attr.t_17);
        try {
            String name1 = "";
            String name2 = "";
            ArrayList<MatchDetailBean.TeamBean> list = bean.getTeams();
            if (TextUtils.isEmpty(list.get(0).getName())) {
                name1 = "";
            } else {
                name1 = list.get(0).getName();
            }
            if (TextUtils.isEmpty(list.get(1).getName())) {
                name2 = "";
            } else {
                name2 = list.get(1).getName();
            }
            //获取Activity的标题文本对象
            int titleId = getResources().getIdentifier("action_bar_title", "id",
                    "android");
            TextView titleView = (TextView) getWindow().getDecorView()
                    .findViewById(titleId);
            titleView.setTextColor(color);
            String title_name = name1 + "  VS  " + name2;
            SpannableStringBuilder style = new SpannableStringBuilder(title_name);
            int index_name1_end = name1.length();
            int index_name2_start = index_name1_end + "  VS  ".length();
            style.setSpan(new ForegroundColorSpan(color_vs), index_name1_end,
                    index_name2_start, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            titleView.setText(style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the result area from a successful reply. It sets content text, builds the "you picked"
     * line from the matching option, then picks the layout and buttons by result status.
     */
    private void updateResultInfo(BetInfoBean betInfoBeanResult) {
        if (betInfoBeanResult == null || betInfoBeanResult.getData() == null) {
            return;
        }
        mBetInfoBean = betInfoBeanResult.getData();
        // Empty content leaves whatever text the view already had.
        if (!TextUtils.isEmpty(mBetInfoBean.getContent())) {
            mContentView.setText(mBetInfoBean.getContent());
        }
        BetInfoBean.BetResultBean bet_record = mBetInfoBean.getBet_record();
        // Without a bet record only the content text is updated, and the result layouts keep their
        // defaults.
        if (bet_record == null) {
            return;
        }
        try {
            StringBuilder resultHint = new StringBuilder();
            int result_status = 0;
            try {
                result_status = Integer.valueOf(bet_record.getResult_status());
            } catch (Exception e) {
            }
            String tip = "";
            // Win and draw get the same tip word; lose gets another one; any other status gets an
            // empty tip.
            switch (result_status) {
                case Constants.RESULT_STATUS_WIN:
                case Constants.RESULT_STATUS_DRAW:
                    tip = "胜利";
                    break;
                case Constants.RESULT_STATUS_LOSE:
                    tip = "失败";
                    break;
                default:
                    break;
            }
            SpannableStringBuilder style = null;
            ArrayList<BetInfoBean.BetOptionBean> options = mBetInfoBean.getOptions();
            if (options != null) {
                for (BetInfoBean.BetOptionBean option : options) {
                    if (option == null || option.getSort_order() == null) {
                        continue;
                    }
                    // The bet is matched to an option by sort_order string equality. Example: name
                    // "TeamX" gives the hint "你选择的 TeamX 战队…", with indices 5 to 10 painted red.
                    if (option.getSort_order().equals(bet_record.getSort_order())) {
                        mSelectTeamName = option.getName();
                        String hint = String.format("你选择的 %s 战队%s", mSelectTeamName, tip);
                        style = new SpannableStringBuilder(hint);
                        int redIndex = Color.parseColor("#fb3939");
                        int index_name_end = mSelectTeamName.length();
                        // The offset is the length of the fixed prefix before %s, so the red span
                        // starts exactly at the team name.
                        int index_tip = 5;// "你选择的 ".length()
                        style.setSpan(new ForegroundColorSpan(redIndex), index_tip,
                                index_tip + index_name_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mResult1.setText(style);
                        break;
                    }
                }
            }
            // Win shows only the share button, while lose and draw show buttons 1 and 2. Pending
            // and in-progress bets switch to the unstart layout and return early, so mResult3 is
            // not set for them.
            switch (result_status) {
                case Constants.RESULT_STATUS_WIN:
                    setShareButtonVisible(true);
                    showResultEndLayout(bet_record, resultHint, result_status);
                    break;
                case Constants.RESULT_STATUS_LOSE:
                case Constants.RESULT_STATUS_DRAW:
                    setShareButtonVisible(false);
                    showResultEndLayout(bet_record, resultHint, result_status);
                    break;
                case Constants.RESULT_STATUS_WAIT:
                    setShareButtonVisible(false);
                    // style is still null if no option matched, which leaves the first unstart
                    // line empty.
                    showResultUnstartView(bet_record, style);
                    // Button labels for a pending bet; onClick maps the pending status of these
                    // buttons to add-bet and share.
                    mButton1.setText("我要追加");
                    mButton2.setText("立即分享");
                    return;
                case Constants.RESULT_STATUS_PROCESS:
                    setShareButtonVisible(true);
                    showResultUnstartView(bet_record, style);
                    return;
                default:
                    break;
            }
            // Reached for win, lose, draw and unknown statuses; for unknown ones the hint is
            // empty.
            mResult3.setText(resultHint.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the status hint and sets the big result label and background. Draw and lose hide the
     * share text and button 2, overriding the visible state that setShareButtonVisible(false) set
     * just before; lose also hides the rank entry.
     */
    private void showResultEndLayout(BetInfoBean.BetResultBean bet_record, StringBuilder resultHint, int result_status) {
        switch (result_status) {
            case Constants.RESULT_STATUS_WIN:
                resultHint.append(String.format("您的收益在本场排名为: %s名", bet_record.getWin_score_rank()));
                bet_result_bg_img.setBackgroundResource(R.drawable.bg_bet_win_big);
                mResult2_Title.setText("赢");
                mResult2_content.setText((bet_record.getResult_score() != null) ? bet_record.getResult_score() : "0");
                setBetResultLayoutParams();
                break;
            case Constants.RESULT_STATUS_DRAW:
                resultHint.append(getString(R.string.bet_record_draw_hint));
                bet_result_bg_img.setBackgroundResource(R.drawable.bg_bet_win_big);
                mResult2_Title.setText("赢");
                // Draw does not call setBetResultLayoutParams, so the background keeps its layout
                // width.
                mResult2_content.setText("无收益");
                mShareDescView.setVisibility(View.GONE);
                mButton2.setVisibility(View.GONE);
                break;
            case Constants.RESULT_STATUS_LOSE:
                resultHint.append(getString(R.string.bet_record_lose_hint));
                mResultIv.setImageResource(R.drawable.ic_guess_failed);
                bet_result_bg_img.setBackgroundResource(R.drawable.bg_bet_lose_big);
                mResult2_Title.setText("赔");
                mResult2_content.setText((bet_record.getResult_score() != null) ? bet_record.getResult_score() : "0");
                setBetResultLayoutParams();
                mShareDescView.setVisibility(View.GONE);
                mRankEntryView.setVisibility(View.GONE);
                mButton2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void setBetResultLayoutParams() {
        ViewGroup.LayoutParams layoutParams = bet_result_bg_img.getLayoutParams();
        // Sizes the background to the two labels together. The labels are measured here so the
        // widths match the text just set.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mResult2_Title.measure(unspecified, unspecified);
        mResult2_content.measure(unspecified, unspecified);
        layoutParams.width = mResult2_Title.getMeasuredWidth() + mResult2_content.getMeasuredWidth();
        bet_result_bg_img.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the end layout with the unstart layout, showing the pick line, the bet amount with
     * currency name, and the bet rank. Missing amount or rank shows "0".
     */
    private void showResultUnstartView(BetInfoBean.BetResultBean bet_record, SpannableStringBuilder style) {
        findViewById(R.id.result_end_layout).setVisibility(View.GONE);
        View unstartLayout = findViewById(R.id.result_unstart_layout);
        unstartLayout.setVisibility(View.VISIBLE);
        TextView resultUnstart1 = unstartLayout.findViewById(R.id.bet_result_unstart_1);
        TextView resultUnstart2 = unstartLayout.findViewById(R.id.bet_result_unstart_2);
        TextView resultUnstart3 = unstartLayout.findViewById(R.id.bet_result_unstart_3);
        TextView resultUnstart_Rank_Entry = unstartLayout.findViewById(R.id.bet_rank_unstart_entry);
        String currencyName = "";
        // Currency type "a" uses the system A name and anything else uses the system B name; an
        // empty global name leaves the currency blank.
        if ("a".equals(mBetInfoBean.getCurrency_type())) {//系统a 系统b
            if (!TextUtils.isEmpty(GlobalDefine.CURRENCY_SYSTEM_A_NAME)) {
                currencyName = GlobalDefine.CURRENCY_SYSTEM_A_NAME;
            }
        } else {
            if (!TextUtils.isEmpty(GlobalDefine.CURRENCY_SYSTEM_B_NAME)) {
                currencyName = GlobalDefine.CURRENCY_SYSTEM_B_NAME;
            }
        }
        resultUnstart1.setText(style);
        resultUnstart2.setText(String.format(getResources().getString(R.string.record_info_currency), (bet_record.getBet_score() != null) ? bet_record.getBet_score() : "0"
                , currencyName));
        resultUnstart3.setText(String.format("您的投注金额在本场排名为：%s名", (bet_record.getBet_score_rank() != null) ? bet_record.getBet_score_rank() : "0"));
        // The rank entry inside this layout opens the same rank page as mRankEntryView.
        resultUnstart_Rank_Entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToRankActivity();
            }
        });
    }

    /**
     * true shows only button 3 (share) and false shows buttons 1 and 2; updateResultInfo passes
     * true for both the win and in-progress statuses.
     */
    private void setShareButtonVisible(boolean isWinResult) {
        if (isWinResult) {
            mButton3.setVisibility(View.VISIBLE);
            mButton1.setVisibility(View.GONE);
            mButton2.setVisibility(View.GONE);
        } else {
            mButton3.setVisibility(View.GONE);
            mButton1.setVisibility(View.VISIBLE);
            mButton2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the single-match rank page with the serialized bet info. Win or draw asks for the win
     * ranking; every other status asks for the bet ranking, including 0 when the record or status
     * is missing and the catch leaves the default.
     */
    private void goToRankActivity() {
        if (mBetInfoBean == null) return;
        int result_status = 0;
        Bundle data = new Bundle();
        try {
            result_status = Integer.valueOf(mBetInfoBean.getBet_record().getResult_status());
        } catch (Exception e) {
        }
        switch (result_status) {
            case Constants.RESULT_STATUS_WIN:
            case Constants.RESULT_STATUS_DRAW:
                data.putInt("rank_type", Constants.RANK_TYPE_SINGLE_WIN);
                break;
            default:
                data.putInt("rank_type", Constants.RANK_TYPE_SINGLE_BET);
                break;
        }
        data.putString("extra_bet_info", JSON.toJSONString(mBetInfoBean, SerializerFeature.BrowserCompatible));
        ActivityUtils.next(this, GuessRankSingleActivity.class, data);
    }

    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platformType) {
        ShareContentModel model = new ShareContentModel();
        BetInfoBean.BetResultBean bet_record = null;
        int result_status = 0;
        if (mBetInfoBean != null) {
            bet_record = mBetInfoBean.getBet_record();
        }
        if (bet_record != null) {
            try {
                result_status = Integer.valueOf(bet_record.getResult_status());
            } catch (Exception e) {
            }
        }
        StringBuilder title = new StringBuilder();
        switch (result_status) {
            case Constants.RESULT_STATUS_WIN:
                title.append("这场比赛我看过！最后" + mSelectTeamName + "赢了！");
                model.setText("我又猜中了！快来跟预言帝们一起竞猜嗨翻天！");
                break;
            default:
                if (mBetInfoBean != null && !TextUtils.isEmpty(mBetInfoBean.getTitle())) {
                    String pattern = " ";
                    int start = mBetInfoBean.getTitle().indexOf(pattern);
                    if (start > 0) {
                        title.append(mBetInfoBean.getTitle().subSequence(0, start));
                        title.append(pattern);
                    } else {
                        title.append(mBetInfoBean.getTitle());
                    }
                }

                if (mMatchDetailBean != null) {
                    ArrayList<MatchDetailBean.TeamBean> teamList = mMatchDetailBean.getTeams();
                    // The matchup sentence is added only when the header has reported at least two
                    // teams.
                    if (teamList != null && teamList.size() >= 2) {
                        title.append("当");
                        title.append(teamList.get(0).getName());
                        title.append("遇上");
                        title.append(teamList.get(1).getName());
                        title.append("猜猜看谁会获胜？");
                    }

                }

                model.setText("快来跟预言帝们一起竞猜嗨翻天");
                break;
        }
        model.setTitle(title.toString());
        // Both URLs fall back to an empty string when there is no record.
        model.setTitleUrl(bet_record != null ? bet_record.getShare_url() : "");
        model.setUrl(bet_record != null ? bet_record.getShare_url() : "");
        model.setSite("掌游宝");
        model.setSiteUrl("http://www.evvenix.com");
        try {
            // A failed image decode is swallowed, and the model is returned without a bitmap.
            model.setShareBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_guess_share));
        } catch (Exception e) {
        }
        return model;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        // The helper is created on first use and kept, so its report callback is registered only
        // once.
        if (mShareHelper == null) {
            mShareHelper = new ShareHelper();
            mShareHelper.setPlatfromActionListener(new ShareHelper.PlatfromActionListener() {
                @Override
                public void shareReport() {
                    doShareReport();
                }
            });
        }
        mShareHelper.onPlatformAction(this, actionType, platformType);
    }

    /**
     * Sends the quiz's related id (empty when no record has loaded) as request 102. mGuessDao
     * exists because initData runs in onCreate.
     */
    public void doShareReport() {
        HashMap<String, String> params = new HashMap<>();
        String quizid = "";
        if (mBetInfoBean != null) {
            quizid = mBetInfoBean.getRelated_id();
        }
        params.put("params[quizid]", quizid);
        mGuessDao.shareReport(params, 102);
    }


    private void initScrollViewScroll() {
        ObservableScrollView scrollView = findViewById(R.id.scorllview);
        // Each scroll change recomputes alpha from the header's on-screen position rather than
        // from the scroll deltas.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                onListScroll();
            }
        });
    }

    /**
     * 改变Title部分的背景色透明度
     *
     * @param alpha 滚动距离，减去 50 后限制在 [0, 255]
     */
    public void updateActionBarBg(int alpha, String title) {
        // Below KitKat the bar is left untouched, and mAlpha keeps its old value.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Example: 180 becomes 130; 400 becomes 350 and clamps to 255. The title appears only
        // above 240, which is a raw distance over 290.
        alpha -= 50;
        if (alpha < 0) alpha = 0;
        mAlpha = alpha > 255 ? 255 : alpha;
        mActionBarBg.setAlpha(mAlpha);//设置背景透明度
        mActionBar.setBackgroundDrawable(mActionBarBg);
        if (mAlpha > 240) {
            mActionBar.setTitle(title);
        } else {
            mActionBar.setTitle("");
        }
    }

    private void onListScroll() {

        try {
            if (mGuessHeaderView == null) {
                return;
            }
            int[] loc = new int[2];
            mGuessHeaderView.getLocationOnScreen(loc);
            int y = loc[1];
            // While the header is still below the top of the screen nothing changes, so the bar
            // keeps its last alpha.
            if (y > 0) return;
            int alpha = 0;
            // Once the header's top passes the screen top, the distance it has moved above becomes
            // the raw alpha.
            if (y < 0) {
                alpha = -y;
            } else {
                alpha = y;
            }

            String title = "";
            MatchDetailBean bean = mGuessHeaderView.getmMatchDetailBean();
            if (bean != null) {
                try {
                    // Uses a single-space " VS " title; too few teams throws, the exception is
                    // printed, and the title stays empty.
                    title = bean.getTeams().get(0).getName() + " VS " + bean.getTeams().get(1).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogTool.e("onListScroll", "alpha=" + alpha + ",y=" + alpha);
            updateActionBarBg(alpha, title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false here; the header receives this value through matchInfoListener, and subclasses
     * may override it.
     */
    protected boolean getMatchDetailInfo() {
        return false;
    }

    /**
     * Initialized with the instance, before onCreate, so it is ready when initData hands it to the
     * header.
     */
    private MatchGuessHeaderView.MatchInfoListener matchInfoListener = new MatchGuessHeaderView.MatchInfoListener() {
        @Override
        public boolean getMatchInfo() {
            return GuessRecordActivity.this.getMatchDetailInfo();
        }

        @Override
        public void matchInfoUpdated(MatchDetailBean bean) {
            // The title is styled before the bean is stored for getShareContent to read.
            updateTitle(bean);
            mMatchDetailBean = bean;
        }
    };
}
