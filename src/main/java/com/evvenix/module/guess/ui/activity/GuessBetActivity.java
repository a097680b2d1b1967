/*
 * Shows one guess for a match and lets the user stake coins on the option picked on the previous
 * screen, then shows the outcome. Bet info arrives as JSON in the intent, is drawn at once, then
 * refreshed from the server through GuessDao; every request carries a request code, and answers
 * come back to onSuccess or onError, which branch on that code. Loaded bet info chains a balance
 * request; a bet is checked locally by checkSubmit, sent, and once accepted the bet info is read
 * again to fill the result page. A ViewAnimator switches between the form, the result and the
 * failure page, scrolling fades in the action bar, and sharing builds its content from the latest
 * bet info and match detail.
 */
package com.evvenix.module.guess.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.Params;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.guess.Constants;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetInfoBean;
import com.evvenix.module.guess.bean.BetResultBean;
import com.evvenix.module.guess.bean.CurrencyInfoBean;
import com.evvenix.module.guess.bean.CurrencyInfoDetailBean;
import com.evvenix.module.guess.bean.MatchDetailBean;
import com.evvenix.module.guess.ui.widget.BetEntryView;
import com.evvenix.module.guess.ui.widget.MatchGuessHeaderView;
import com.evvenix.module.guess.ui.widget.ObservableScrollView;
import com.evvenix.module.guess.ui.widget.ScrollViewListener;
import com.evvenix.share.ShareHelper;
import com.evvenix.share.ShareManager;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.StringUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.NetworkResponse;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.dialogs.ISimpleDialogListener;
import com.evvenix.support.lib.dialogs.SimpleDialogFragment;
import com.evvenix.ui.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desc : 竞猜投注
 */
public class GuessBetActivity extends BaseActivity implements View.OnClickListener, PlatformCallBack, ShareContentListener, IRequestStatusListener, ISimpleDialogListener {
    /**
     * Draws the match header; it also reports match detail back through matchInfoListener and
     * holds the bet entry view that is refreshed after a bet.
     */
    protected MatchGuessHeaderView mGuessHeaderView;
    /**
     * Current bet info: first parsed from the intent, then replaced by each server answer for
     * codes 100 and 104. Null here leaves the page unfilled, because initData stops early.
     */
    protected BetInfoBean.BetInfoMasterBean mBetInfoBean;
    /**
     * Set only by matchInfoListener; getShareContent reads its teams for the share title.
     */
    protected MatchDetailBean mMatchDetailBean;
    /**
     * Child 0 is the bet form, child 1 the result page, child 2 the failure page, judging by where
     * each is shown.
     */
    protected ViewAnimator mViewAnimator;
    private TextView mContentView;
    private ImageView mSelectedTeamIcon;
    private TextView mSelectedTeamName;
    private TextView mMyBetScore;
    private TextView mUseableScore;
    private TextView mUseableScoreLab;
    private EditText mBetScoreInput;
    private TextView mBetOption0;
    private TextView mBetOption1;
    private TextView mBetOption2;
    private TextView mBetOption3;
    private TextView mScoreHelp;
    private TextView mBetConfirm;
    private TextView mResult1;
    private TextView mResult2;
    private TextView mResult3;
    private TextView mRankEntryView;
    private TextView mAddBet;
    private TextView mShare;

    /**
     * Created once in initData with this activity as listener, so every request's answer arrives
     * in onSuccess or onError.
     */
    private GuessDao mGuessDao;
    /**
     * The original background of the first option view, reused as the unselected background for
     * all four option views.
     */
    private Drawable mUnSelectedDw;
    /**
     * Balance of the bet's currency. It stays 0 until the code 103 answer arrives, is lowered
     * locally after a bet, and bounds the all-in button and checkSubmit.
     */
    private long mScore;
    /**
     * Remaining per-user bet limit worked out in checkSubmit; showLimitDialog shows it and may
     * copy it into the input.
     */
    private long mAllowScore;
    /**
     * Amount parsed from the input by the last checkSubmit. submitBet sends it, and
     * setBetResultDisplay subtracts it from mScore; a rejected check resets it to 0.
     */
    private long mCastScore;
    private String mCoinName;
    private LoadingProgressUtil mLoadingProgress;
    /**
     * Index from the intent extra. It picks both the bet option in getSelectOption and the team in
     * matchInfoUpdated, so both lists are taken to share one order.
     */
    private int mSelectOptionIndex; // 用户当前选择的投注项
    /**
     * Starts empty so the result sentence can always measure its length, even if match detail
     * never arrives.
     */
    private String mSelectOptionName = ""; // 用户当前选择的投注项对应的战队名

    private ShareHelper mShareHelper;
    private ShareManager mShareManager;
    private Drawable mActionBarBg;
    /**
     * Last alpha applied by updateActionBarBg, already clamped to 0..255.
     */
    private int mAlpha = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setActionBar runs before setContentView, and updateActionBarBg below needs mActionBar
        // from it.
        super.onCreate(savedInstanceState);
        setActionBar();
        setContentView(R.layout.activity_match_guess_bet);

        // The title bar bitmap is wrapped in a new drawable of its own, so setAlpha in
        // updateActionBarBg changes only this instance's paint.
        Bitmap bitmap = ((BitmapDrawable) (getResources()
                .getDrawable(R.drawable.bg_titlebar))).getBitmap();
        mActionBarBg = new BitmapDrawable(getResources(), bitmap);
        // Alpha 0 minus the offset of 50 clamps to 0, so the bar starts see-through with no title.
        updateActionBarBg(0, "");
        initScrollViewScroll();
        // Order matters: the intent must be parsed before initData reads mBetInfoBean, and the
        // views must be found before initData writes into them.
        getDataFromIntent();
        initView();
        initData();

        // Created last; it is only used from the share click, which cannot happen before onCreate
        // ends.
        mShareManager = new ShareManager(this);
    }

    private void initScrollViewScroll() {
        // Each scroll step of this view recomputes the action bar fade in onListScroll.
        ObservableScrollView scrollView = findViewById(R.id.scorllview);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                onListScroll();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow leaves the page the same way as the app's other back paths, through
                // ActivityUtils.
                ActivityUtils.goBack(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header view gets its own teardown, and the loading dialog is hidden so it is not
        // left showing after the activity is gone.
        if (mGuessHeaderView != null) {
            mGuessHeaderView.onDestroy();
        }
        if (mLoadingProgress != null) {
            mLoadingProgress.hide();
        }
    }

    /**
     * Reads the bet info JSON and the chosen option index. Missing or unparsable JSON leaves
     * mBetInfoBean null; a missing index defaults to option 0.
     */
    private void getDataFromIntent() {
        Intent data = getIntent();

        if (data != null) {
            String betInfoStr = data.getStringExtra("extra_bet_info");
            mSelectOptionIndex = data.getIntExtra("extra_bet_option", 0);
            try {
                if (!TextUtils.isEmpty(betInfoStr)) {
                    mBetInfoBean = (BetInfoBean.BetInfoMasterBean) StringUtils.parseJsonObject(betInfoStr, BetInfoBean.BetInfoMasterBean.class);
                }
            } catch (Exception e) {
                // A parse failure is treated like a missing extra, so initData will stop early.
                mBetInfoBean = null;
            }
        }
    }

    private void initView() {
        mGuessHeaderView = findViewById(R.id
                .guess_header_view);

        mContentView = findViewById(R.id.content_tv);
        mViewAnimator = findViewById(R.id.view_animator);
        mSelectedTeamIcon = findViewById(R.id.selected_team_icon);
        mSelectedTeamName = findViewById(R.id.selected_team_name);
        mMyBetScore = findViewById(R.id.my_bet_score);
        mUseableScore = findViewById(R.id.useable_score);
        mUseableScoreLab = findViewById(R.id.useable_score_lab);
        mBetScoreInput = findViewById(R.id.bet_score_edittext);
        mBetOption0 = findViewById(R.id.bet_option0);
        mBetOption1 = findViewById(R.id.bet_option1);
        mBetOption2 = findViewById(R.id.bet_option2);
        mBetOption3 = findViewById(R.id.bet_option3);
        mScoreHelp = findViewById(R.id.score_help);
        mBetConfirm = findViewById(R.id.bet_confirm);

        // Typing or a preset button both go through this watcher, which keeps the option highlight
        // in step with the typed amount.
        mBetScoreInput.addTextChangedListener(mTextWatcher);
        mBetOption0.setOnClickListener(this);
        mBetOption1.setOnClickListener(this);
        mBetOption2.setOnClickListener(this);
        mBetOption3.setOnClickListener(this);
        mScoreHelp.setOnClickListener(this);
        mBetConfirm.setOnClickListener(this);
        // Read before any option is selected, so this is the unselected look.
        mUnSelectedDw = mBetOption0.getBackground();

        mResult1 = findViewById(R.id.bet_result_1);
        mResult2 = findViewById(R.id.bet_result_2);
        mResult3 = findViewById(R.id.bet_result_3);
        mRankEntryView = findViewById(R.id.bet_rank_entry);
        mAddBet = findViewById(R.id.add_bet);
        mShare = findViewById(R.id.share);

        mRankEntryView.setOnClickListener(this);
        mAddBet.setOnClickListener(this);
        mShare.setOnClickListener(this);

        findViewById(R.id.bet_failed_tv).setOnClickListener(this);
        // The keyboard stays hidden when the page opens, and the window resizes instead of
        // covering the input when it does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A theme-matched placeholder stays in place until matchInfoUpdated loads a team logo.
        if (ThemeUtil.isNight()) {
            mSelectedTeamIcon.setImageResource(R.drawable.matchlist_placeholder_night);
        } else {
            mSelectedTeamIcon.setImageResource(R.drawable.matchlist_placeholder);
        }
    }

    private void initData() {
        // The DAO is built before the null check, so a page without bet info still has a
        // listener-bound DAO.
        if (mGuessDao == null) {
            mGuessDao = new GuessDao(this);
            mGuessDao.setListener(this);
        }
        if (mBetInfoBean == null) {
            return;
        }
        mGuessHeaderView.setMatchInfoListener(matchInfoListener);
        // The header loads match detail by related type and id, then calls
        // matchInfoListener.matchInfoUpdated.
        mGuessHeaderView.initData(this, mBetInfoBean.getRelated_type(), mBetInfoBean.getRelated_id());

        if (!TextUtils.isEmpty(mBetInfoBean.getContent())) {
            mContentView.setText(mBetInfoBean.getContent());
        }

        // Fills coin labels and the selected option's bet total from the intent data, before the
        // server answer arrives.
        updateSelectOptionInfo();

        // Only the first three preset amounts get buttons; the fourth button is the all-in choice.
        // If the list is null, the buttons keep their layout visibility.
        List<String> options = mBetInfoBean.getBet_score_options();
        if (options != null) {
            if (options.size() > 0) {
                mBetOption0.setVisibility(View.VISIBLE);
                mBetOption0.setText(options.get(0));
            } else {
                mBetOption0.setVisibility(View.GONE);
            }

            if (options.size() > 1) {
                mBetOption1.setVisibility(View.VISIBLE);
                mBetOption1.setText(options.get(1));
            } else {
                mBetOption1.setVisibility(View.GONE);
            }

            if (options.size() > 2) {
                mBetOption2.setVisibility(View.VISIBLE);
                mBetOption2.setText(options.get(2));
            } else {
                mBetOption2.setVisibility(View.GONE);
            }
        }

        // Code 100: the answer refreshes the bet info and then chains the balance request, code
        // 103.
        getBetInfo(100);
    }

    /** Asks for the bet info of this guess's match or topic; requestCode says what its answer fills. */
    private void getBetInfo(int requestCode) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[relatedType]", mBetInfoBean.getRelated_type());
        params.put("params[relatedId]", mBetInfoBean.getRelated_id());
        mGuessDao.getBetInfo(params, requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Preset amount buttons only fill the input; the text watcher then highlights the matching
        // button.
        if (id == R.id.bet_option0) {
            setBetScoreInput(mBetOption0.getText().toString());
        } else if (id == R.id.bet_option1) {
            setBetScoreInput(mBetOption1.getText().toString());
        } else if (id == R.id.bet_option2) {
            setBetScoreInput(mBetOption2.getText().toString());
        } else if (id == R.id.bet_option3) {
            // mScore is still 0 before the balance answer arrives, so all-in is refused until
            // then.
            if (mScore <= 0) {
                ToastUtil.showToast(this, "无可用" + mCoinName);
                return;
            }
            // Request code 40 ties this confirmation to onPositiveButtonClicked, which fills in
            // the whole balance.
            SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage("您是否确认全押 ？\n您的全部" + mCoinName + "为：" + mScore).
                    setNegativeButtonText("取消").setPositiveButtonText("确定").setRequestCode(40).showAllowingStateLoss();
        } else if (id == R.id.score_help) {
            // Opens the external help page for earning more coins; 3 is passed through to the
            // guess helper as it stands.
            AppEngine.getInstance().getGuessHelper().gotoExternalPage(this, 3, null);
        } else if (id == R.id.bet_confirm) {
            // Checked here so no loading dialog is shown and no request is made while offline.
            if (!NetworkUtils.isConnect(this)) {
                ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
                return;
            }
            submitBet();
        } else if (id == R.id.bet_rank_entry) {
            Bundle data = new Bundle();
            data.putInt("rank_type", Constants.RANK_TYPE_SINGLE_BET);
            // The rank page receives the current bet info in the same JSON form this page reads
            // from its own intent.
            data.putString("extra_bet_info", JSON.toJSONString(mBetInfoBean,
                    SerializerFeature.BrowserCompatible));
            ActivityUtils.next(GuessBetActivity.this, GuessRankSingleActivity.class, data);
        } else if (id == R.id.add_bet) {
            // Going back to the form keeps the balance and bet info already loaded, so another bet
            // can be made at once.
            mViewAnimator.setDisplayedChild(0);
        } else if (id == R.id.share) {
            if (NetworkUtils.isConnect(this)) {
                mShareManager.show();
            } else {
                ToastUtil.showToast(this, "当前网络不可用，请检查网络设置");
            }
        } else if (id == R.id.bet_failed_tv) {
            mViewAnimator.setDisplayedChild(0);

        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode, Params params) {
        // Only the all-in dialog uses code 40; other dialogs' positive clicks are ignored.
        if (requestCode == 40) {
            setBetScoreInput(String.valueOf(mScore));
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode, Params params) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode, Params params) {

    }

    /**
     * Builds an action bar title from the first two team names with the middle part in a second
     * color, e.g. team1 "AB" makes the span cover characters 2 to 8. Fewer than two teams, a null
     * list, or no platform title view all throw inside the try and leave the title as it was.
     */
    public void updateTitle(MatchDetailBean matchInfo) {
        int t1Color = ThemeUtil.getTextColor(this, R.attr.t_1);
        int t17Color = ThemeUtil.getTextColor(this, R.attr.t_17);

        try {
            ArrayList<MatchDetailBean.TeamBean> teams = matchInfo.getTeams();
            String team1 = TextUtils.isEmpty(teams.get(0).getName()) ? "" : teams.get(0).getName();
            String team2 = TextUtils.isEmpty(teams.get(1).getName()) ? "" : teams.get(1).getName();
            TextView actionBarTitle = (TextView) getWindow().getDecorView()
                    .findViewById(getResources().getIdentifier("action_bar_title", "id", "android"));
            actionBarTitle.setTextColor(t1Color);
            SpannableStringBuilder builder = new SpannableStringBuilder(team1 + "  VS  "
                    + team2);
            ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(t17Color);
            builder.setSpan(redForegroundColorSpan, team1.length(), team1.length() + "  VS  ".length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            actionBarTitle.setText(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置用户输入
     */
    public void setBetScoreInput(String input) {
        // Setting the text fires mTextWatcher; the caret is then moved to the end so further
        // typing appends.
        if (input != null) {
            mBetScoreInput.setText(input);
            mBetScoreInput.setSelection(input.length());
        }
    }

    /**
     * 设置选中状态
     */
    private void updateSelectedBetOption(int index) {
        // A fresh selected drawable is loaded each call. Every selected option is cleared first,
        // so at most one stays highlighted; an index outside 0..3, such as -1, clears them all.
        Drawable selectedDw = getResources().getDrawable(R.drawable.betbg_p);
        if (mBetOption0.isSelected()) {
            mBetOption0.setSelected(false);
            mBetOption0.setBackgroundDrawable(mUnSelectedDw);
        }
        if (mBetOption1.isSelected()) {
            mBetOption1.setSelected(false);
            mBetOption1.setBackgroundDrawable(mUnSelectedDw);
        }
        if (mBetOption2.isSelected()) {
            mBetOption2.setSelected(false);
            mBetOption2.setBackgroundDrawable(mUnSelectedDw);
        }
        if (mBetOption3.isSelected()) {
            mBetOption3.setSelected(false);
            mBetOption3.setBackgroundDrawable(mUnSelectedDw);
        }
        if (index == 0) {
            mBetOption0.setBackgroundDrawable(selectedDw);
            mBetOption0.setSelected(true);
        } else if (index == 1) {
            mBetOption1.setBackgroundDrawable(selectedDw);
            mBetOption1.setSelected(true);
        } else if (index == 2) {
            mBetOption2.setBackgroundDrawable(selectedDw);
            mBetOption2.setSelected(true);
        } else if (index == 3) {
            mBetOption3.setBackgroundDrawable(selectedDw);
            mBetOption3.setSelected(true);
        }
    }

    /**
     * Checks the typed amount against the balance and the per-user limit, showing a toast or the
     * limit dialog on failure. It stores the parsed amount in mCastScore as a side effect.
     */
    private boolean checkSubmit() {
        String score = mBetScoreInput.getText().toString();
        long scoreLong;
        try {
            // Empty text, non-digits or a number past the long range all become 0 and are rejected
            // below as invalid.
            scoreLong = Long.parseLong(score);
        } catch (Exception e) {
            scoreLong = 0;
        }
        mCastScore = scoreLong;

        if (scoreLong <= 0) {
            ToastUtil.showToast(this, "请输入有效" + mCoinName);
            return false;
        }

        // Compares with the locally held balance; the server may still reject the bet.
        if (scoreLong > mScore) {
            ToastUtil.showToast(this, "余额不足");
            return false;
        }

        // Without user data there is no limit to check, and the bet is allowed.
        BetInfoBean.BetUserBean user = mBetInfoBean.getUser();
        if (user == null) {
            return true;
        }
        String max_bet_score = user.getMax_bet_score();
        String my_bet_score_total = user.getMy_bet_score();
        // The limit check only runs when both strings are present. An unparsable one counts as 0,
        // and both being 0 means no limit applies.
        if (!TextUtils.isEmpty(max_bet_score) && !TextUtils.isEmpty(my_bet_score_total)) {
            long limit = 0;
            long used = 0;
            try {
                limit = Long.valueOf(max_bet_score).longValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            try {
                used = Long.valueOf(my_bet_score_total).longValue();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (limit == 0 && used == 0) {
                return true;
            }
            // Example: limit 1000 and 700 already bet give 300 allowed; entering 500 opens the
            // limit dialog and blocks the submit.
            mAllowScore = limit - used;
            if (mAllowScore < mCastScore) {
                showLimitDialog(max_bet_score);
                return false;
            }
        }

        return true;
    }

    /**
     * Shows the full limit as sent by the server and the amount still allowed, both followed by
     * the coin name, in a cancelable dialog.
     */
    private void showLimitDialog(String limit) {
        final Dialog limitDialog = new Dialog(this, R.style.custom_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_bet_limit, null);
        TextView btnSure = layout.findViewById(R.id.talent_btn_sure);
        TextView limitUsed = layout.findViewById(R.id.limit_used);
        TextView limitAllow = layout.findViewById(R.id.limit_allow);
        limitUsed.setText(String.format(getResources().getString(R.string.guess_bet_dialog_used), limit,
                mCoinName));
        limitAllow.setText(String.format(getResources().getString(R.string.guess_bet_dialog_allow), mAllowScore,
                mCoinName));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (limitDialog != null && limitDialog.isShowing()) {
                    limitDialog.dismiss();
                    // Confirming fills the input with the allowed amount, e.g. 300, unless it is
                    // 0, so the user can resubmit within the limit.
                    if (mAllowScore != 0) {
                        mBetScoreInput.setText(String.valueOf(mAllowScore));
                    }
                }
            }
        });
        limitDialog.setCanceledOnTouchOutside(true);
        limitDialog.setContentView(layout);
        limitDialog.setCancelable(true);
        limitDialog.show();
    }

    /**
     * Validates first, then sends bet info id, option id, amount and currency under code 101. The
     * loading dialog stays up until onSuccess or onError for 101 hides it.
     */
    private void submitBet() {
        if (!checkSubmit()) {
            // Clearing the amount keeps a rejected attempt from being subtracted from the balance
            // later.
            mCastScore = 0;
            return;
        }
        if (mLoadingProgress == null) {
            mLoadingProgress = new LoadingProgressUtil(this);
        }
        mLoadingProgress.show("正在提交...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[betInfoId]", mBetInfoBean.getId());
        // With no option at the stored index, an empty option id is sent.
        BetInfoBean.BetOptionBean option = getSelectOption();
        params.put("params[betOptionId]", option == null ? "" : option.getId());
        params.put("params[betScore]", String.valueOf(mCastScore));
        if (!TextUtils.isEmpty(mBetInfoBean.getCurrency_type())) {
            params.put("params[currency_type]", mBetInfoBean.getCurrency_type());
        } else {
            // 默认B币
            params.put("params[currency_type]", "b");
        }
        mGuessDao.submitBet(params, 101);
    }

    @Override
    public void onStart(int requestCode) {

    }

    @Override
    public void onSuccess(int requestCode, BaseBean baseBean) {
        // Request codes: 100 loads the bet info, 101 submits a bet, 103 loads the coin balance,
        // 104 reloads the bet info after an accepted bet.
        // 102, the share report, is not handled here. A bet info success chains the balance
        // request, so mScore stays 0 until both have answered.
        switch (requestCode) {
            case 100:
                if (baseBean != null) {
                    // The server copy replaces the intent copy, so later submits and checks use
                    // fresh limits and options.
                    mBetInfoBean = ((BetInfoBean) baseBean).getData();
                    updateSelectOptionInfo();
                    // The balance is fetched only after the bet info is known, since the bet's
                    // currency type chooses which coin count applies.
                    mGuessDao.getCoinsInfo(103, "GuessBetActivity", false);
                }
                break;
            case 101:
                if (baseBean != null) {
                    BetResultBean result = (BetResultBean) baseBean;
                    // Any code other than "200" counts as a failed bet. The loading dialog is
                    // hidden in both outcomes below. An accepted bet asks the bet info again, as
                    // initData does; 104 fills the result page from its bet record.
                    if (!"200".equals(result.getCode())) {
                        mViewAnimator.setDisplayedChild(2);
                    } else {
                        getBetInfo(104);
                    }
                }
                if (mLoadingProgress != null) {
                    mLoadingProgress.hide();
                }
                break;

            case 104:
                if (baseBean != null) {
                    // The result page is shown first, then filled with the new bet record.
                    mViewAnimator.setDisplayedChild(1);
                    setBetResultDisplay((BetInfoBean) baseBean);
                }
                break;
            case 103:
                if (baseBean == null) {
                    return;
                }
                // Without bet info the currency type is unknown, so the balance is not shown.
                if (mBetInfoBean == null) {
                    return;
                }

                CurrencyInfoBean currencyInfo = (CurrencyInfoBean) baseBean;
                CurrencyInfoDetailBean info = currencyInfo.getData();

                if (info == null) {
                    return;
                }
                try {
                    // Currency "a" reads the A coin count; any other value, including none, reads
                    // the B count, the same default submitBet sends.
                    if ("a"
                            .equals(mBetInfoBean.getCurrency_type())) {
                        mScore = Long.valueOf(info.getA_coins()).longValue();
                    } else {
                        mScore = Long.valueOf(info.getB_coins()).longValue();
                    }
                } catch (NumberFormatException e) {
                    // An unparsable count keeps the previous mScore, so the label below shows the
                    // old value.
                    e.printStackTrace();
                }
                mUseableScore.setText(String.valueOf(mScore));
                break;
        }

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Only errors for bet submission, code 101, change the page; failed loads of info or
        // balance are not shown to the user.
        NetworkResponse response = error != null ? error.networkResponse : null;
        if (requestCode == 101) {
            if (mLoadingProgress != null) {
                mLoadingProgress.hide();
            }
            if (response != null) {
                // Status 800 ends the page: result code 16 with the status as a string goes back
                // to the caller before leaving.
                if (response.statusCode == 800) {
                    Intent result = new Intent();
                    result.putExtra("statusCode", String.valueOf(response.statusCode));
                    setResult(16, result);
                    ActivityUtils.goBack(this);
                } else if (response.statusCode == 801 || response.statusCode == 802 || response.statusCode == 500) {
                    // 这些状态码不切换到失败页
                } else {
                    mViewAnimator.setDisplayedChild(2);
                }
            } else {
                // With no HTTP response at all, such as a timeout, the failure page is shown.
                mViewAnimator.setDisplayedChild(2);
            }

        }

    }

    /**
     * Works out the coin name from the bet's currency type and fills the balance label and help
     * text. When the global name is empty, the labels use a string resource, while mCoinName falls
     * back to a fixed word used in toasts and dialogs.
     */
    private void updateSelectOptionInfo() {
        if (mBetInfoBean == null) {
            return;
        }

        if ("a".equals(mBetInfoBean.getCurrency_type())) {
            mCoinName = GlobalDefine.CURRENCY_SYSTEM_A_NAME;
            if (TextUtils.isEmpty(mCoinName)) {
                mUseableScoreLab.setText(String.format(getResources().getString(R.string.useable_coin_lab), getResources().getString(R.string.task_cell_text2)));
                mScoreHelp.setText(String.format(getResources().getString(R.string.not_enough), getResources().getString(R.string.task_cell_text2)));
            } else {
                mUseableScoreLab.setText(String.format(getResources().getString(R.string.useable_coin_lab), mCoinName));
                mScoreHelp.setText(String.format(getResources().getString(R.string.not_enough), mCoinName));
            }
        } else {
            mCoinName = GlobalDefine.CURRENCY_SYSTEM_B_NAME;
            if (TextUtils.isEmpty(mCoinName)) {
                mUseableScoreLab.setText(String.format(getResources().getString(R.string.useable_coin_lab), getResources().getString(R.string.task_cell_text)));
                mScoreHelp.setText(String.format(getResources().getString(R.string.not_enough), getResources().getString(R.string.task_cell_text)));
            } else {
                mUseableScoreLab.setText(String.format(getResources().getString(R.string.useable_coin_lab), mCoinName));
                mScoreHelp.setText(String.format(getResources().getString(R.string.not_enough), mCoinName));
            }
        }
        if (TextUtils.isEmpty(mCoinName)) {
            mCoinName = "金额";
        }
        // The "my bet" total shows the selected option's bet score, or 0 when the server sent
        // none.
        BetInfoBean.BetOptionBean option = getSelectOption();
        if (option != null) {
            mMyBetScore.setText(option.getBet_score() == null ? "0" : option.getBet_score());
        }
    }

    /**
     * Returns the option at mSelectOptionIndex, or null when there is no bet info, no option list,
     * or the index is past the end.
     */
    private BetInfoBean.BetOptionBean getSelectOption() {
        if (mBetInfoBean != null) {
            List<BetInfoBean.BetOptionBean> options = mBetInfoBean.getOptions();
            if (options != null && options.size() > mSelectOptionIndex) {
                return options.get(mSelectOptionIndex);
            }
        }
        return null;
    }

    /**
     * Fills the result page from the bet info answered after a bet. The header's bet entry view is
     * updated too, and the balance is lowered locally instead of being fetched again.
     */
    private void setBetResultDisplay(BetInfoBean result) {
        if (result == null || result.getData() == null) {
            return;
        }
        mBetInfoBean = result.getData();
        BetEntryView betEntryView = mGuessHeaderView.getBetEntryView();
        if (betEntryView != null) {
            betEntryView.initData(this, mBetInfoBean);
        }

        BetInfoBean.BetResultBean sourceResult = mBetInfoBean.getBet_record();
        mMyBetScore.setText(sourceResult != null && sourceResult.getBet_score() != null ? sourceResult.getBet_score() : "0");
        // Example: balance 1000 and a stake of 300 leave 700 shown, until the next code 103
        // answer.
        mScore -= mCastScore;
        mUseableScore.setText(String.valueOf(mScore));
        // Clearing the input fires the watcher, which removes any option highlight.
        mBetScoreInput.setText("");
        BetInfoBean.BetResultBean betResult = mBetInfoBean.getBet_record();

        // Without a bet record the three result lines keep their earlier text.
        if (betResult == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(String.format("你选择了 %s 战队", mSelectOptionName));
        ForegroundColorSpan greenForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ff3030"));
        // The highlight starts at 5, the length of the fixed text before the team name, and spans
        // exactly the name, which is empty when match detail never arrived.
        builder.setSpan(greenForegroundColorSpan, 5, mSelectOptionName.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mResult1.setText(builder);

        if (mCoinName == null) {
            mCoinName = "";
        }
        // The coin name is added after formatting, so a % inside it is not read as a format code.
        mResult2.setText(String.format("累计下注: %s" + mCoinName, betResult.getBet_score() != null ? betResult
                .getBet_score() : "0"));
        mResult3.setText(String.format("您的投注金额在本场排名为：%s名", betResult.getBet_score_rank() != null ? betResult
                .getBet_score_rank() : "0"));
    }

    /**
     * Builds the share title from the bet title's first word plus a two-team sentence. The text,
     * links and site are set only when bet info exists; the bitmap is always attempted.
     */
    @Override
    public ShareContentModel getShareContent(ShareEnum.PlatformType platform) {
        ShareContentModel contentModel = new ShareContentModel();
        StringBuilder builder = new StringBuilder();

        if (mBetInfoBean != null && !TextUtils.isEmpty(mBetInfoBean.getTitle())) {
            // Example: "Finals Game1" gives "Finals " as the title start; no space, or a space at
            // 0, keeps the whole title.
            int space = mBetInfoBean.getTitle().indexOf(" ");
            if (space > 0) {
                builder.append(mBetInfoBean.getTitle().subSequence(0, space));
                builder.append(" ");
            } else {
                builder.append(mBetInfoBean.getTitle());
            }
        }
        if (mMatchDetailBean != null) {
            ArrayList<MatchDetailBean.TeamBean> teams = mMatchDetailBean.getTeams();
            if (teams != null && teams.size() >= 2) {
                builder.append("当");
                builder.append(teams.get(0).getName());
                builder.append("遇上");
                builder.append(teams.get(1).getName());
                builder.append("猜猜看谁会获胜？");
            }
        }


        if (mBetInfoBean != null) {
            contentModel.setTitle(builder.toString());
            // Both links come from the bet record, which exists after a bet; before that they are
            // empty.
            contentModel.setTitleUrl(mBetInfoBean.getBet_record() != null ? mBetInfoBean.getBet_record().getShare_url() : "");
            contentModel.setText("快来跟预言帝们一起竞猜嗨翻天");
            contentModel.setUrl(mBetInfoBean.getBet_record() != null ? mBetInfoBean.getBet_record().getShare_url() : "");
            contentModel.setSite("游戏助手");
            contentModel.setSiteUrl("http://www.game-portal.example");
        }
        // A decode failure leaves the share without an image instead of stopping the share.
        try {
            Bitmap bm =
                    BitmapFactory.decodeResource(getResources(), R.drawable.ic_guess_share);
            contentModel.setShareBitmap(bm);
        } catch (Exception e) {
        }
        return contentModel;
    }

    @Override
    public void onPlatformAction(ShareEnum.ActionType actionType,
                                 ShareEnum.PlatformType platformType) {
        // The helper is made on first use and reused; its report callback sends the share report
        // through doShareReport.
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
     * Sends code 102; onSuccess has no branch for it, so the answer is not used.
     */
    public void doShareReport() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[quizid]", mBetInfoBean != null ? mBetInfoBean.getRelated_id() : "");
        mGuessDao.shareReport(params, 102);
    }


    /**
     * Fades the action bar with scroll distance: the first 50 px have no effect, then alpha grows
     * one step per pixel up to 255. The title only shows above 240, e.g. 300 px gives alpha 250
     * with the title, 200 px gives 150 without it. Before API 19 nothing changes.
     */
    public void updateActionBarBg(int alpha, String title) {
        if (Build.VERSION.SDK_INT < 19) {
            return;
        }

        alpha = alpha - 50;
        if (alpha < 0) {
            alpha = 0;
        }

        if (alpha > 255) {
            alpha = 255;
        }
        mAlpha = alpha;
        mActionBarBg.setAlpha(alpha);
        mActionBar.setBackgroundDrawable(mActionBarBg);

        if (alpha > 240) {
            mActionBar.setTitle(title);
        } else {
            mActionBar.setTitle("");
        }
    }


    /**
     * Feeds the header's distance above the screen top into updateActionBarBg, with the match's
     * "team VS team" as the title.
     */
    private void onListScroll() {
        try {
            if (mGuessHeaderView == null) {
                return;
            }

            int[] viewLoc = new int[2];
            mGuessHeaderView.getLocationOnScreen(viewLoc);
            // 獲取相對屏幕左上角的位置

            if (viewLoc[1] > 0) {
                return;
            }

            // A header scrolled 300 px above the screen top gives y = -300, turned into a distance
            // of 300.
            int alpha = viewLoc[1];
            if (alpha < 0) {
                alpha = -alpha;
            }

            MatchDetailBean headerviewData = mGuessHeaderView.getmMatchDetailBean();
            String newTitle = "";
            if (headerviewData != null) {
                // A missing team list or fewer than two teams keeps the title empty.
                try {
                    newTitle = headerviewData.getTeams().get(0).getName() + " VS "
                            + headerviewData.getTeams().get(1).getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogTool.e("onListScroll", "alpha=" + alpha + ",y=" + alpha);
            updateActionBarBg(alpha, newTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses can override this; the header asks for it through matchInfoListener.getMatchInfo.
     */
    protected boolean getMatchDetailInfo() {
        return false;
    }

    private MatchGuessHeaderView.MatchInfoListener matchInfoListener = new MatchGuessHeaderView.MatchInfoListener() {
        @Override
        public boolean getMatchInfo() {
            return GuessBetActivity.this.getMatchDetailInfo();
        }

        @Override
        public void matchInfoUpdated(MatchDetailBean matchDetailBean) {
            GuessBetActivity.this.mMatchDetailBean = matchDetailBean;
            updateTitle(matchDetailBean);
            if (matchDetailBean != null) {
                ArrayList<MatchDetailBean.TeamBean> teams = matchDetailBean.getTeams();
                if (teams != null && teams.size() > mSelectOptionIndex) {
                    MatchDetailBean.TeamBean selectedTeam = teams.get(mSelectOptionIndex);
                    if (selectedTeam != null) {
                        mSelectOptionName = selectedTeam.getName() != null ? selectedTeam.getName() : "";
                        mSelectedTeamName.setText(mSelectOptionName);
                        // With no logo URL, the theme placeholder from initView stays.
                        if (!TextUtils.isEmpty(selectedTeam.getLogo())) {
                            ImageLoader.getInstance().displayImage(selectedTeam.getLogo(),
                                    mSelectedTeamIcon,
                                    GlobalDefine.emptyOption);
                        }
                    }
                }
            }
        }
    };

    /**
     * Highlights the preset button whose text exactly equals the trimmed input, e.g. "100" matches
     * but "0100" does not. Otherwise it highlights the all-in button when the input equals the
     * user's usable score from the bet info.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            String score = null;
            if (s != null) {
                score = s.toString().trim();
            }
            // An empty input clears every highlight.
            if (TextUtils.isEmpty(score)) {
                updateSelectedBetOption(-1);
                return;
            }
            int index = -1;
            List<String> options = null;
            if (mBetInfoBean != null) {
                options = mBetInfoBean.getBet_score_options();
            }
            if (options != null) {
                int length = options.size();
                for (int i = 0; i < length; i++) {
                    if (score.equals(options.get(i))) {
                        index = i;
                        break;
                    }
                }
                // The all-in match is only tried when the preset list exists, and uses the
                // server's usable score string, not mScore.
                if (index == -1 && mBetInfoBean != null && mBetInfoBean.getUser() != null) {
                    if (score.equals(mBetInfoBean.getUser().getUsable_score())) {
                        index = 3;
                    }
                }
            }
            updateSelectedBetOption(index);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
}
