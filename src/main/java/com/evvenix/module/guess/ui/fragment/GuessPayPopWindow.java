/*
 * Shows a full-screen betting popup for one guess option: the user picks or types a gold amount,
 * sees the potential winnings, and submits the bet. The constructor inflates the layout, registers
 * this window as the listener of its own GuessDao, wires the views in initView and then asks for
 * the coin balance. The field currentGold holds the stake and is kept in step with the input box
 * in both directions: setPos writes it into the box, and the box's TextWatcher parses the text
 * back into it and refreshes the winnings line and the confirm button. Both network replies come
 * back through onSuccess and onError, which tell them apart by request code.
 */
package com.evvenix.module.guess.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.UMengAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.dialogs.AnzoUiDialog6Fragment;
import com.evvenix.dialogs.AnzoUiDialog7Fragment;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.BetResultBean;
import com.evvenix.module.guess.bean.CurrencyInfoBean;
import com.evvenix.module.guess.bean.GuessBetDataBean;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class GuessPayPopWindow extends PopupWindow implements OnClickListener, IRequestStatusListener {

    private View mPopView;
    private TextView guessName, guessesName, betName, betType, betCountOne, betCountTwo, betCountThree, currentGoldTv;
    private ImageView guessesIcon;
    private EditText mCountEdit;
    /**
     * The stake in gold coins that is submitted as betScore; presets, plus/minus and typed text
     * all end up here.
     */
    private int currentGold;
    /**
     * The user's balance, parsed from the coin-info reply; it stays 0 until that reply has been
     * handled, which is what the third preset then bets.
     */
    private int userGold;
    private ImageView mPlusIv, mMinueIv;
    private RelativeLayout mPlusIvLayout, mMinueIvLayout;
    private TextView actionBtn;
    private Context mContext;
    private GuessDao guessDao;
    private GuessBetDataBean guessBetDataBean;
    private CurrencyInfoBean currencyInfoBean;
    /**
     * The step added or removed by plus/minus and the starting stake; initView replaces it with
     * the bean's default score when that is positive.
     */
    private int defaultChange = 10000;
    private String oneStr, twoStr, threeStr;
    private TextView payGainGold;
    private boolean isOprate;
    /**
     * Request codes passed to GuessDao so that onSuccess and onError can tell the coin-info reply
     * from the bet reply.
     */
    private final static int REQUEST_ONE = 100001;
    private final static int REQUEST_TWO = 100002;
    private final static String TAG = GuessPayPopWindow.class.getSimpleName();
    /**
     * Sent as betType: "0" for a normal bet, "1" when the user re-confirms after the server
     * reports a rate change.
     */
    private final static String BET_TYPE_ONE = "0";
    private final static String BET_TYPE_TWO = "1";
    /**
     * Values of the reply's data type inside a code "200" response; any other type just toasts the
     * server message.
     */
    private final static int BET_RESULT_SUCCESS = 0;
    private final static int BET_RESULT_GOLD_NOT_ENOUGH = 10001;
    private final static int BET_RESULT_SCALE_CHANGE = 10002;
    private final static int SCALE_TYPE_ZERO = 0;
    private final static int SCALE_TYPE_ONE = 1;


    /**
     * Fallback preset amounts; the third entry is a label rather than a number, because its button
     * stakes the whole balance.
     */
    private static final String[] BET_DEFAULT = new String[]{"20000", "50000", "全押"} ;

    /**
     * When set, the coin-info reply only sends message 100 to this handler instead of updating the
     * balance text, so the owner is expected to call updateGoldTv.
     */
    private Handler mUpdateBetSelectHandler;

    /**
     * Same setup as the two-argument constructor plus the handler; the coin-info request is sent
     * before the constructor returns.
     */
    public GuessPayPopWindow(Context mContext, GuessBetDataBean betDataBean, Handler betHandler) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mContext = mContext;
        this.guessBetDataBean = betDataBean;
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_guess_pay, null);
        this.mUpdateBetSelectHandler = betHandler;
        this.setContentView(mPopView);
        guessDao = new GuessDao(mContext);
        guessDao.setListener(this);
        initView();
        getCoinInfo();
    }

    public GuessPayPopWindow(Context mContext, GuessBetDataBean betDataBean) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.mContext = mContext;
        this.guessBetDataBean = betDataBean;
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_guess_pay, null);
        this.setContentView(mPopView);
        guessDao = new GuessDao(mContext);
        guessDao.setListener(this);
        initView();
        getCoinInfo();
    }

    private LoadingProgressUtil progressUtil;

    /**
     * Creates the loading indicator lazily on first use. If mContext is not an Activity, or
     * construction throws, the exception is swallowed, the field stays null and null is returned.
     */
    public synchronized LoadingProgressUtil getProgressUtil() {
        if (progressUtil == null) {
            synchronized (LoadingProgressUtil.class) {
                if (progressUtil == null) {
                    try {
                        progressUtil = new LoadingProgressUtil((Activity) mContext);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return progressUtil;
    }

    /**
     * Binds the texts from the bet bean, sets the starting stake, installs the input watcher,
     * fills the three preset buttons and registers click handlers; setPos at the end pushes the
     * starting stake into the box. Example: a bean default score of 5000 makes both the start
     * stake and the plus/minus step 5000, while 0 keeps 10000 for both.
     */
    private void initView() {
        guessesName = (TextView) mPopView.findViewById(R.id.guesses_title);
        guessesName.setText(guessBetDataBean.getGuessesName());
        guessName = (TextView) mPopView.findViewById(R.id.guess_name);
        guessName.setText(guessBetDataBean.getGuessName());
        betName = (TextView) mPopView.findViewById(R.id.bet_name);
        betName.setText(guessBetDataBean.getBetName() + "  赔率" + guessBetDataBean.getScale());
        mPopView.findViewById(R.id.pop_guess_close).setOnClickListener(this);
        currentGoldTv = (TextView) mPopView.findViewById(R.id.current_gold);
        mCountEdit = (EditText) mPopView.findViewById(R.id.pop_pay_input);
        int customSc = guessBetDataBean.getBetScoreDefault();
        currentGold = defaultChange;
        if (customSc > 0) {
            defaultChange = customSc;
            currentGold = customSc;
        }

        payGainGold = (TextView) mPopView.findViewById(R.id.pay_gain_gold);
        payGainGold.setOnClickListener(this);
        betType = (TextView) mPopView.findViewById(R.id.bet_type);
        // Scale type 0 is shown as a dynamic rate and every other value as a fixed rate.
        if (guessBetDataBean.getScaleType() == SCALE_TYPE_ZERO) {
            betType.setText("当前为动态赔率：赔率会随着投注额的增加而变动");
        } else {
            betType.setText("当前为固定赔率：结算赔率以投注时赔率为准");
        }
        guessesIcon = (ImageView) mPopView.findViewById(R.id.guesses_icon);
        // Related type 0 gets the game icon and every other value gets the topic icon.
        if (guessBetDataBean.getRelated_type() == 0) {
            guessesIcon.setImageResource(R.drawable.icon_game);
        } else {
            guessesIcon.setImageResource(R.drawable.icon_topic);
        }
        mPlusIv = (ImageView) mPopView.findViewById(R.id.pop_pay_plus);
        // The field names are crossed relative to the ids here and below, but onClick handles plus
        // and minus ids by id, so each layout still triggers the action its id names.
        mPlusIvLayout = (RelativeLayout) mPopView.findViewById(R.id.pop_pay_minus_layout);
        mMinueIv = (ImageView) mPopView.findViewById(R.id.pop_pay_minus);
        mMinueIvLayout = (RelativeLayout) mPopView.findViewById(R.id.pop_pay_plus_layout);
        actionBtn = (TextView) mPopView.findViewById(R.id.pop_pay_action_btn);
        actionBtn.setOnClickListener(this);
        mCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s == null) {
                    return;
                }
                try {
                    String str = s.toString();
                    if (TextUtils.isEmpty(str)) {
                        currentGold = 0;
                        modifyShow(payGainGold, 0, "猜对可赢: ");
                        mMinueIv.setEnabled(false);
                    }
                    int num = Integer.valueOf(str);
                    currentGold = num;
                    float value = Float.valueOf(guessBetDataBean.getScale());
                    float mutil = num * value;
                    modifyShow(payGainGold, (long) mutil, "猜对可赢: ");
                    mMinueIv.setEnabled(true);
                } catch (Exception e) {
                    LogTool.d("");
                }

                // The confirm button is enabled only while the stake is positive.
                if (currentGold <= 0) {
                    actionBtn.setEnabled(false);
                } else {
                    actionBtn.setEnabled(true);
                }
            }
        });
        // Any exception in this block abandons the rest of the preset setup silently.
        try {
            int width = AndroidApiUtils.getScreenWidth((Activity) mContext);
            betCountOne = (TextView) mPopView.findViewById(R.id.bet_count_one);
            // Screens narrower than 670 pixels shrink each preset button to 52 dp.
            if (width < 670) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) betCountOne.getLayoutParams();
                lp.width = UiUtils.dip2px(mContext, 52);
            }
            betOptions = guessBetDataBean.getScoreOptions();

            betCountOne.setOnClickListener(this);
            // The first two presets fall back to the defaults when the server option is missing,
            // empty or "0"; the third falls back only when it is missing or empty.
            if (betOptions != null && betOptions.size() > 0) {
                oneStr = betOptions.get(0);
                if (TextUtils.isEmpty(oneStr) || "0".equals(oneStr)) {
                    oneStr = BET_DEFAULT[0];
                }
            } else {
                oneStr = BET_DEFAULT[0];
            }
            // Shows the preset in whole ten-thousands, such as "20000" as "2W", while oneStr keeps
            // the full number that a click puts into the input.
            modifyShow(betCountOne, oneStr);

            betCountTwo = (TextView) mPopView.findViewById(R.id.bet_count_two);
            if (width < 670) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) betCountTwo.getLayoutParams();
                lp.width = UiUtils.dip2px(mContext, 52);
            }
            betCountTwo.setOnClickListener(this);
            if (betOptions != null && betOptions.size() > 1) {
                twoStr = betOptions.get(1);
                if (TextUtils.isEmpty(twoStr) || "0".equals(twoStr)) {
                    twoStr = BET_DEFAULT[1];
                }
            } else {
                twoStr = BET_DEFAULT[1];
            }
            modifyShow(betCountTwo, twoStr);

            betCountThree = (TextView) mPopView.findViewById(R.id.bet_count_three);
            if (width < 670) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) betCountThree.getLayoutParams();
                lp.width = UiUtils.dip2px(mContext, 52);
            }
            betCountThree.setOnClickListener(this);
            if (betOptions != null && betOptions.size() > FIXED2) {
                threeStr = betOptions.get(FIXED2);
                if (TextUtils.isEmpty(threeStr)) {
                    threeStr = BET_DEFAULT[2];
                }
            } else {
                threeStr = BET_DEFAULT[2];
            }
            // Set as plain text because this entry may be a label rather than a number.
            betCountThree.setText(threeStr);
        } catch (Exception e) {
        }
        mPlusIv.setOnClickListener(this);
        mPlusIvLayout.setOnClickListener(this);
        mMinueIv.setOnClickListener(this);
        mMinueIvLayout.setOnClickListener(this);
        mCountEdit.setOnClickListener(this);
        mPopView.findViewById(R.id.pop_pay_root_bg).setOnClickListener(this);
        mPopView.findViewById(R.id.valid_view).setOnClickListener(this);
        mPopView.findViewById(R.id.get_explain).setOnClickListener(this);

        setPos();
    }

    /**
     * Formats an amount with a prefix: below 10000 it is shown as is, and from 10000 up it is
     * divided by 10000 with two decimals and a "W" suffix. Example: 25000 becomes pre + "2.50W".
     * Because the pattern has no integer digit, a value under 1 would lose its leading zero, but
     * inputs here start at 10000.
     */
    public void modifyShow(TextView tv, long num, String pre) {
        try {
            if (num >= 10000) {
                DecimalFormat format = new DecimalFormat(".00");

                float pow = num / 10000f;
                tv.setText(pre + format.format(pow) + "W");
            } else {
                tv.setText(pre + "" + num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Short form for preset buttons using integer division, so 25000 shows as "2W" and 15000 as
     * "1W". Text that is not an integer is left unchanged on the button.
     */
    public void modifyShow(TextView tv, String original) {
        try {
            int num = Integer.valueOf(original);
            if (num >= 10000) {
                tv.setText(num / 10000 + "W");
            } else {
                tv.setText(original);
            }
        } catch (Exception e) {
        }

    }

    private final static int FIXED2 = 2;
    private List<String> betOptions;

    /**
     * Asks for the balance; the reply comes back as REQUEST_ONE in onSuccess.
     */
    private void getCoinInfo() {
        guessDao.getCoinsInfo(REQUEST_ONE, TAG, false);
    }

    /**
     * Submits currentGold at the bean's current rate with the given bet type, showing the loading
     * indicator until onSuccess or onError for REQUEST_TWO hides it. Without a connection nothing
     * is sent and NetworkUtils reports the network state instead.
     */
    private void gotoBet(String type) {
        if (NetworkUtils.isConnect(mContext)) {
            getProgressUtil().show();
            HashMap<String, String> params = new HashMap<>();
            params.put("params[betInfoId]", "" + guessBetDataBean.getBetId());
            params.put("params[betOptionId]", "" + guessBetDataBean.getBetOptionId());
            params.put("params[betScore]", "" + String.valueOf(currentGold));
            params.put("params[currency_type]", "a");
            params.put("params[betType]", type);
            params.put("params[rate]", "" + guessBetDataBean.getScale());
            guessDao.submitBet(params, REQUEST_TWO);
        } else {
            NetworkUtils.checkNetWork(mContext);
        }
    }

    /**
     * Enables the two divider lines and both plus/minus icons with their layouts together.
     */
    public void setEditLayout(boolean enable) {
        mPopView.findViewById(R.id.top_line).setEnabled(enable);
        mPopView.findViewById(R.id.bottom_line).setEnabled(enable);
        mPlusIv.setEnabled(enable);
        mPlusIvLayout.setEnabled(enable);
        mMinueIv.setEnabled(enable);
        mMinueIvLayout.setEnabled(enable);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: close, presets, plus/minus, confirm, tapping the input, and the
        // winnings explanation.
        int i = v.getId();
        if (R.id.pop_guess_close == i || R.id.pop_pay_root_bg == i) {
            AndroidApiUtils.hideInput(mContext, mCountEdit);
            this.dismiss();
        } else if (R.id.bet_count_one == i) {//投注选项一
            UMengAgent.onEventSecond(mContext, "b_umtj_guess_in", "option1");
            setEditLayout(true);
            // Writing the text fires the TextWatcher, which already sets currentGold; the explicit
            // parse below repeats it and then calls setPos, which rewrites the box and moves the
            // cursor to the end.
            mCountEdit.setText(oneStr);
            betCountOne.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_4));
            betCountTwo.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            betCountThree.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            betCountOne.setSelected(true);
            betCountTwo.setSelected(false);
            betCountThree.setSelected(false);
            try {
                int num = Integer.valueOf(oneStr);
                currentGold = num;
                setPos();
                mMinueIv.setImageResource(R.drawable.minus_sign_d);
                mPlusIv.setImageResource(R.drawable.plus_d);
            } catch (Exception e) {
            }
        } else if (R.id.bet_count_two == i) {//投注选项二
            UMengAgent.onEventSecond(mContext, "b_umtj_guess_in", "option2");
            setEditLayout(true);
            betCountOne.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            betCountTwo.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_4));
            betCountThree.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            betCountOne.setSelected(false);
            betCountTwo.setSelected(true);
            betCountThree.setSelected(false);
            try {
                int num = Integer.valueOf(twoStr);
                currentGold = num;
                setPos();
                mMinueIv.setImageResource(R.drawable.minus_sign_d);
                mPlusIv.setImageResource(R.drawable.plus_d);
            } catch (Exception e) {
            }
        } else if (R.id.bet_count_three == i) {//投注选项三
            UMengAgent.onEventSecond(mContext, "b_umtj_guess_in", "option3");
            setEditLayout(true);
            betCountOne.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            betCountTwo.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            betCountThree.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_4));
            betCountOne.setSelected(false);
            betCountTwo.setSelected(false);
            betCountThree.setSelected(true);
            try {
                // Stakes the full balance read from coin info rather than threeStr, so before the
                // balance arrives this sets the stake to 0 and clears the box.
                int num = Integer.valueOf(userGold);
                currentGold = num;
                setPos();
                mMinueIv.setImageResource(R.drawable.minus_sign_d);
                mPlusIv.setImageResource(R.drawable.plus_d);
            } catch (Exception e) {
            }
        } else if (R.id.pop_pay_plus == i || R.id.pop_pay_plus_layout == i) {//增加投注额
            UMengAgent.onEventSecond(mContext, "b_umtj_guess_modify", "plus");
            setEditLayout(true);
            // Adds one step with no upper limit; the balance is only checked by the server, which
            // replies with the not-enough type.
            currentGold += defaultChange;
            setPos();
        } else if (R.id.pop_pay_minus == i || R.id.pop_pay_minus_layout == i) {//减少投注额
            UMengAgent.onEventSecond(mContext, "b_umtj_guess_modify", "minus");
            setEditLayout(true);
            // A stake below 10000 drops straight to 0; otherwise one step is removed. Example:
            // step 5000 and stake 12000 gives 7000, and the next click gives 0. setPos shows any
            // result of 0 or less as an empty box.
            if (currentGold > 0) {
                if (currentGold < 10000) {
                    currentGold = 0;
                } else {
                    currentGold -= defaultChange;
                }
            }
            setPos();
        } else if (R.id.pop_pay_action_btn == i) {//确定投注
            UMengAgent.onEvent(mContext, "b_umtj_guess_confirm");
            AndroidApiUtils.hideInput(mContext, mCountEdit);
            // The popup is dismissed before the request is sent; the reply is still handled here
            // because this object stays the DAO's listener and the dialogs use mContext.
            this.dismiss();
            gotoBet(BET_TYPE_ONE);
        } else if (R.id.pop_pay_input == i) {//设置输入框框该变
            UMengAgent.onEventSecond(mContext, "b_umtj_guess_modify", "custom");
            // Typing a custom amount clears the preset highlight but leaves currentGold as it is
            // until the text changes.
            betCountOne.setSelected(false);
            betCountTwo.setSelected(false);
            betCountThree.setSelected(false);
            betCountOne.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            betCountTwo.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            betCountThree.setTextColor(ThemeUtil.getTextColor(mContext, R.attr.t_7));
            setEditLayout(true);
        } else if (R.id.get_explain == i || R.id.pay_gain_gold == i) {
            final AnzoUiDialog7Fragment dialog = new AnzoUiDialog7Fragment();
            dialog.setCloseListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setTitle("赢得金币");
            // Treats the rate times the stake as the total payout and shows it as principal plus
            // profit. Example: rate 1.5 with stake 20000 gives 30000, shown as "3.00W=2.00W(本金)
            // +1.00W (获利)".
            float mutil = Float.valueOf(guessBetDataBean.getScale());
            long gainGold = (long) (mutil * currentGold);
            dialog.setContent(getValidStr(gainGold) + "=" + getValidStr(currentGold) + "(本金) +" + getValidStr(gainGold - currentGold) + " (获利)");
            dialog.showStyleDialog((FragmentActivity) mContext);
        }
    }

    /**
     * Same abbreviation as the numeric modifyShow but without a prefix, for building the
     * explanation text.
     */
    public String getValidStr(long original) {
        String originStr = "";
        if (original >= 10000) {
            DecimalFormat format = new DecimalFormat(".00");
            float pow = original / 10000f;
            originStr = format.format(pow) + "W";
        } else {
            originStr = original + "";
        }
        return originStr;
    }

    /**
     * Writes the stake into the box, which re-runs the TextWatcher, then puts the cursor at the
     * end. The minus icon is disabled and greyed at 0 or below.
     */
    public void setPos() {
        if (currentGold <= 0) {
            mCountEdit.setText("");
        } else {
            mCountEdit.setText(currentGold + "");
        }
        if (mCountEdit.getText() != null) {
            String str = mCountEdit.getText().toString();
            mCountEdit.setSelection(str.length());
            if (currentGold <= 0) {
                mMinueIv.setImageResource(R.drawable.minus_sign_disable);
                mMinueIv.setEnabled(false);
            } else {
                mMinueIv.setImageResource(R.drawable.minus_sign_d_selected);
                mMinueIv.setEnabled(true);
            }

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * For the handler constructor, the owner calls this after message 100 to show the balance that
     * the coin-info reply stored in currencyInfoBean. It returns without doing anything until that
     * reply has arrived.
     */
    public void updateGoldTv() {
        if (currencyInfoBean != null) {
            userGold = Integer.valueOf(currencyInfoBean.getData().getA_coins());
            modifyShow(currentGoldTv, userGold, "当前金币: ");
        }
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean response) {
        // Handles the balance reply and the bet reply; exceptions in either branch are swallowed,
        // so a bad reply leaves the view as it was.
        switch (requestCode) {
            case REQUEST_ONE:
                try {
                    if (response != null) {
                        currencyInfoBean = (CurrencyInfoBean) response;
                        if (null != currencyInfoBean) {

                            if(mUpdateBetSelectHandler != null){
                                mUpdateBetSelectHandler.sendEmptyMessage(100);
                            }else {
                                userGold = Integer.valueOf(currencyInfoBean.getData().getA_coins());
                                modifyShow(currentGoldTv, userGold, "当前金币: ");
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case REQUEST_TWO:
                try {
                    getProgressUtil().hide();
                    BetResultBean betResultBean = (BetResultBean) response;
                    if (betResultBean != null) {
                        final BetResultBean.DataBean data = betResultBean.getData();
                        // This message is the toast text for every case except a plain success;
                        // the two dialog cases show it as the dialog body.
                        String msg = data.getMsg();//不管状态码是什么，返回的msg都需要提示

                        // Only code "200" is treated as handled by the server; any other code just
                        // toasts msg.
                        if (data != null && "200".equals(betResultBean.getCode())) {
                            int type = data.getType();
                            if (type == BET_RESULT_SUCCESS) {//投注成功
                                ToastUtil.showToast(mContext, "投注成功");
                            } else if (BET_RESULT_GOLD_NOT_ENOUGH == type) {//当前金币不足
                                final AnzoUiDialog6Fragment mStyleDialog6 = AnzoUiDialogManager.initDialog6();
                                mStyleDialog6.showStyleDialog((FragmentActivity) mContext);
                                mStyleDialog6.setContentMessage(data.getMsg());
                                mStyleDialog6.setLeftButtonMessage("赚金币");
                                mStyleDialog6.setRightButtonMessage("去充值");
                                mStyleDialog6.setCloseListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        UMengAgent.onEventSecond(mContext, "b_umtj_guess_noenough", "cancel");
                                        mStyleDialog6.dismiss();
                                    }
                                });
                                mStyleDialog6.setRightClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UMengAgent.onEventSecond(mContext, "b_umtj_guess_noenough", "toRecharge");
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("from_guess", true);
                                        // The page numbers passed to gotoExternalPage here and
                                        // below select destinations inside AppEngine's helpers;
                                        // "from_guess" marks where the recharge page was opened
                                        // from.
                                        AppEngine.getInstance().getTopicHelper().gotoExternalPage((Activity) mContext, 17, bundle);
                                        mStyleDialog6.dismiss();
                                    }
                                });
                                mStyleDialog6.setLeftClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        UMengAgent.onEventSecond(mContext, "b_umtj_guess_noenough", "earnGold");
                                        AppEngine.getInstance().getGuessHelper().gotoExternalPage((Activity) mContext, 3, null);
                                        mStyleDialog6.dismiss();
                                    }
                                });

                            } else if (BET_RESULT_SCALE_CHANGE == type) {//投注时赔率发生改变
                                final AnzoUiDialog6Fragment mStyleDialog6 = AnzoUiDialogManager.initDialog6();
                                mStyleDialog6.showStyleDialog((FragmentActivity) mContext);
                                mStyleDialog6.setContentMessage(data.getMsg());
                                mStyleDialog6.setLeftButtonMessage("取消");
                                mStyleDialog6.setRightButtonMessage("确定");
                                mStyleDialog6.setCloseListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mStyleDialog6.dismiss();
                                    }
                                });
                                mStyleDialog6.setLeftClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mStyleDialog6.dismiss();
                                    }
                                });
                                mStyleDialog6.setRightClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Resubmits the same stake with bet type "1"; the rate
                                        // parameter is still read from the unchanged bean.
                                        gotoBet(BET_TYPE_TWO);
                                        mStyleDialog6.dismiss();
                                    }
                                });
                            } else {
                                ToastUtil.showToast(mContext, msg);
                            }
                        } else {
                            ToastUtil.showToast(mContext, msg);
                        }
                    } else {
                        ToastUtil.showToast(mContext, "");
                    }
                } catch (Exception e) {
                }
                break;
        }

    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Only the bet request shows the loading indicator, so only its failure hides it; a failed
        // coin-info request leaves the balance text as it is.
        if (REQUEST_TWO == requestCode) {
            getProgressUtil().hide();
        }
    }
}
