/*
 * A full-screen purchase popup for a number of cards. The count can come from a text field, the
 * plus and minus buttons, or three preset cells. Every path that changes the count writes to the
 * field. The text watcher is the one place that parses the field, clamps it to 1..mMaxCount,
 * stores it in mCurCount and redraws the title and total through setPopupTitle. The buy button
 * passes the field text to an IBuyCountInfo listener and dismisses; close, background and buy all
 * hide the keyboard first.
 */
package com.evvenix.wallet.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.wallet.R;

import java.math.BigDecimal;

/**
 * 会员体验  支付弹窗
 *
 */
public class VipExperPayPopWindow extends PopupWindow {

    private View mPopView;
    private Context mContext;
    private EditText mCountEdit;
    /**
     * Preset quantities shown as equal-width cells; initPriceView replaces any empty entry in
     * place with a fallback and disables entries above mMaxCount.
     */
    private String[] mPriceArray = new String[]{"1", "5", "10"};
    private LinearLayout mPriceLayout;
    private ImageView mPlusIv, mMinueIv;
    // 最大购买数量
    private int mMaxCount;
    private static final int mMinCount = 1;
    /**
     * Last accepted count. Only the text watcher updates it, and plus and minus read it to work
     * out the next value.
     */
    private int mCurCount = 1;
    /**
     * Set just before the watcher rewrites the field itself, so the callback caused by that
     * rewrite is skipped once and the flag is cleared.
     */
    private boolean mIsAutoChange;
    private TextView mTitleTv;
    private TextView valueTitle;
    private IBuyCountInfo mBuyListener;
    private View.OnClickListener mClickListener;
    private TextWatcher mEditWatcher;
    /**
     * Unit price as a decimal string. It is multiplied with BigDecimal so a total like 0.1 times 3
     * comes out exactly 0.3.
     */
    private String mGoodsPrice;
    private String buyType;

    public VipExperPayPopWindow(Context context, String goodsPrice) {
        super(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.mContext = context;
        this.mGoodsPrice = goodsPrice;
        // Must match the 1200 written into the hint text in setPopupTitle.
        mMaxCount = 1200;
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_vipexper_pay, null);
        setContentView(mPopView);
        // Listeners are created first because initView and initPriceView attach them; in the other
        // order nothing usable would be attached.
        createListener();
        initView();
        initPriceView();
    }

    public void setBuyListener(IBuyCountInfo buyListener) {
        this.mBuyListener = buyListener;
    }


    private void initView() {
        mPopView.findViewById(R.id.pop_pay_close).setOnClickListener(mClickListener);
        mCountEdit = (EditText) mPopView.findViewById(R.id.pop_pay_input);
        // Set before the watcher is added below, so this initial value triggers no clamping or
        // redraw; the title is drawn explicitly afterwards.
        mCountEdit.setText(String.valueOf(1));
        if (mCountEdit.getText() != null) {
            String temp = mCountEdit.getText().toString();
            mCountEdit.setSelection(temp.length());
        }
        mPriceLayout = (LinearLayout) mPopView.findViewById(R.id.pop_pay_price_layout);
        mPlusIv = (ImageView) mPopView.findViewById(R.id.pop_pay_plus);
        mMinueIv = (ImageView) mPopView.findViewById(R.id.pop_pay_minus);
        mTitleTv = (TextView) mPopView.findViewById(R.id.pop_pay_title);
        valueTitle = (TextView) mPopView.findViewById(R.id.pop_pay_value);

        // Needs mTitleTv and valueTitle, which are looked up above. It is not inside a try, so a
        // goodsPrice that BigDecimal cannot parse makes the constructor throw.
        setPopupTitle(1);

        TextView actionBtn = (TextView) mPopView.findViewById(R.id.pop_pay_action_btn);
        actionBtn.setOnClickListener(mClickListener);
        mCountEdit.addTextChangedListener(mEditWatcher);
        mPlusIv.setOnClickListener(mClickListener);
        mMinueIv.setOnClickListener(mClickListener);
        mCountEdit.setOnClickListener(mClickListener);
        mPopView.findViewById(R.id.pop_pay_root_bg).setOnClickListener(mClickListener);

    }

    private void initPriceView() {
        if (mPriceArray == null || mPriceArray.length == 0) {
            return;
        }
        // Weight 1 on every cell splits the row evenly among the presets.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        mPriceLayout.removeAllViews();
        String[] tempArray = new String[]{"5", "10", "20"};

        for (int i = 0; i < mPriceArray.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.pop_pay_text, null);
            RelativeLayout priceLayout = (RelativeLayout) view.findViewById(R.id.pop_pay_text_layout);
            TextView priceTv = (TextView) view.findViewById(R.id.pop_pay_text_price);
            if (TextUtils.isEmpty(mPriceArray[i])) {
                // Clamps the fallback index, so an empty entry past the third would reuse the last
                // fallback.
                int index = (i >= tempArray.length) ? (tempArray.length - 1) : i;
                mPriceArray[i] = tempArray[index];
            }
            priceTv.setText(mPriceArray[i]);
            int getTitle;
            try {
                getTitle = Integer.valueOf(mPriceArray[i]);
            } catch (Exception e) {
                e.printStackTrace();
                // A non-numeric preset counts as 1 for the limit check only; its text and tag keep
                // the original string.
                getTitle = 1;
            }
            // Presets above the maximum are greyed and disabled; with a limit of 1200, none of 1,
            // 5 and 10 are.
            if (getTitle > mMaxCount) {
                priceTv.setTextColor(mContext.getResources().getColor(R.color.t_2));
                priceLayout.setEnabled(false);
            }
            view.setLayoutParams(layoutParams);
            // The tag holds the quantity that the click handler writes into the field.
            priceLayout.setTag(mPriceArray[i]);
            priceLayout.setOnClickListener(mClickListener);
            mPriceLayout.addView(view);
        }
    }

    private void setPopupTitle(int count) {
        // Each card gives ten uses, e.g. count 3 shows 30 in the first line and 3 cards in the
        // second; even 1200 only reaches 12000.
        int tempCount = count * 10;
        SpannableString countSpan = FontBuild.build("请选择数量\n"
                + "本次付款后将获得" + tempCount + "次体验以及")
                .setFontColor(mContext.getResources().getColor(R.color.t_7),
                        tempCount + "").create();

        SpannableString spannableString = FontBuild.build(String.valueOf(count + "张许愿卡"))
                .setFontColor(mContext.getResources().getColor(R.color.t_7),
                        count + "").create();
        SpannableStringBuilder titleSpan = new SpannableStringBuilder();
        titleSpan.append(countSpan);
        titleSpan.append(spannableString);
        mTitleTv.setText(titleSpan);
        // Total is unit price times count, e.g. "0.5" and 3 give 1.5. The scale follows the price
        // string, so "1.00" times 2 prints 2.00.
        BigDecimal bigDecimal1 = new BigDecimal(mGoodsPrice);
        BigDecimal bigDecimal2 = new BigDecimal(count);
        BigDecimal bigDecimal = bigDecimal1.multiply(bigDecimal2);
        SpannableString valueSpan = FontBuild.build(bigDecimal + "元")
                .setFontColor(mContext.getResources().getColor(R.color.t_7),
                        String.valueOf(bigDecimal)).create();
        SpannableStringBuilder sells = new SpannableStringBuilder();
        sells.append("单次最高不超过1200份，本次共需支付");
        sells.append(valueSpan);
        valueTitle.setText(sells);
    }

    private void createListener() {

        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in a handler is printed and swallowed; for the buy button this
                // means a listener that was never set leaves the window open.
                try {
                    int id = v.getId();
                    if (id == R.id.pop_pay_close) {// 关闭窗口按钮
                        AndroidApiUtils.hideInput(mContext, mCountEdit);
                        VipExperPayPopWindow.this.dismiss();

                    } else if (id == R.id.pop_pay_text_layout) {// 价格按钮
                        String tag = null;
                        try {
                            tag = String.valueOf(v.getTag());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(tag)) {
                            return;
                        }
                        MtaAgent.onItemEvent(mContext,
                                "f_zybtj_oneYuan_buy_setABC", tag);
                        // Writing the field goes through the watcher, which stores the count and
                        // redraws the title.
                        mCountEdit.setText(tag);
                        mCountEdit.setSelection(tag.length());
                    } else if (id == R.id.pop_pay_action_btn) {// 购买按钮

                        MtaAgent.onEvent(mContext, "f_zybtj_oneYuan_buy_buy");
                        // An empty field is sent as 1, matching the count the watcher assumes for
                        // empty text.
                        if (TextUtils.isEmpty(mCountEdit.getText())) {
                            mBuyListener.buyICount(String.valueOf(1), buyType);
                        } else {
                            mBuyListener.buyICount(mCountEdit.getText().toString(), buyType);
                        }
                        AndroidApiUtils.hideInput(mContext, mCountEdit);
                        VipExperPayPopWindow.this.dismiss();
                    } else if (id == R.id.pop_pay_plus) {// 加号按钮
                        MtaAgent.onItemEvent(mContext,
                                "f_zybtj_oneYuan_buy_plusminus", "plus");
                        // Only the field is written here; mCurCount changes when the watcher
                        // reacts, e.g. 4 becomes text "5" and then mCurCount 5.
                        if (mCurCount == mMaxCount) {
                            return;
                        }
                        String temp = String.valueOf((mCurCount + 1));
                        mCountEdit.setText(temp);
                        mCountEdit.setSelection(temp.length());
                    } else if (id == R.id.pop_pay_minus) {// 减号按钮
                        MtaAgent.onItemEvent(mContext,
                                "f_zybtj_oneYuan_buy_plusminus", "minus");
                        // Same pattern as plus: at 1 nothing happens, otherwise the watcher picks
                        // up the lowered text.
                        if (mCurCount == mMinCount) {
                            return;
                        }
                        String temp = String.valueOf((mCurCount - 1));
                        mCountEdit.setText(temp);
                        mCountEdit.setSelection(temp.length());
                    } else if (id == R.id.pop_pay_input) {
                        MtaAgent.onEvent(mContext, "f_zybtj_oneYuan_buy_input");
                    } else if (id == R.id.pop_pay_root_bg) {
                        AndroidApiUtils.hideInput(mContext, mCountEdit);
                        VipExperPayPopWindow.this.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mEditWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    // Consumes the callback caused by the clamping below rewriting the field.
                    if (mIsAutoChange) {
                        mIsAutoChange = false;
                        return;
                    }
                    // Empty text may stay empty while typing; the count and title fall back to 1
                    // without rewriting the field.
                    if (TextUtils.isEmpty(s)) {
                        mCurCount = mMinCount;
                        setPopupTitle(mCurCount);
                        return;
                    }
                    int temp = 0;
                    try {
                        // A parse failure leaves temp at 0, so text too long for an int resets to
                        // 1 rather than to the maximum.
                        temp = Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Example: typing 1500 replaces the field with 1200, and typing 0 replaces it
                    // with 1, each with the cursor moved to the end.
                    if (temp < mMinCount) {
                        mIsAutoChange = true;
                        mCurCount = mMinCount;
                        mCountEdit.setText(String.valueOf(mMinCount));
                        mCountEdit.setSelection(String.valueOf(mMinCount).length());
                        setPopupTitle(mCurCount);
                    } else if (temp > mMaxCount) {
                        mIsAutoChange = true;
                        mCurCount = mMaxCount;
                        mCountEdit.setText(String.valueOf(mMaxCount));
                        mCountEdit.setSelection(String.valueOf(mMaxCount).length());
                        setPopupTitle(mCurCount);
                    } else {
                        mCurCount = temp;
                        setPopupTitle(mCurCount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

    }

    @Override
    public void dismiss() {
        // Only delegates; callers hide the keyboard themselves before dismissing.
        super.dismiss();
    }


    /**
     * Implemented by the host. buyICount receives the field text, which the watcher keeps between
     * 1 and mMaxCount, or "1" when the field is empty.
     */
    public interface IBuyCountInfo {
        /**
         * 购买许愿次数
         *
         * @param count
         */
        void buyICount(String count, String buyType);

        void monyLack(int needMony, int resultMony);
    }

}
