/*
 * Shows a full-screen popup for buying one item directly. It fills in the title, stock and image
 * from a DirectBuyData and lets the user set a quantity with plus and minus buttons or by typing,
 * while a cost line tracks quantity times price. A TextWatcher clamps every new value to the range
 * 1 to the stock count, and uses the notUser flag to skip the change it makes itself. The confirm
 * button passes the quantity to the IBuyCountInfo given through setBuyListener, with "exchange" as
 * the second argument, then hides the keyboard and closes the popup.
 */
package com.evvenix.wallet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.DirectBuyData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 直接购买窗体
 */
public class GoodsDireBuyPopWindow extends PopupWindow implements
        View.OnClickListener {
    /**
     * Quantity shown when the popup opens, and the one sent by confirm when the field is empty.
     */
    private static final int DEFAULT_COUNT = 1;
    private ImageView mPlusIv;
    private ImageView mMinueIv;
    private EditText mCountEdit;
    private View mPopView;
    private GoodsPayPopWindow.IBuyCountInfo mBuyListener;
    private Context mContext;
    private TextView mTitleTv;
    private TextView leftCount;
    private ImageView goodsImg;
    private DirectBuyData directBuyData;
    private TextView mCastInfoTv;
    /**
     * Suffix appended after the computed amount in the cost line.
     */
    private String mCurrencyName = "金币";
    /**
     * Mirror of the number in the edit field. The plus and minus buttons step from it, and
     * afterTextChanged overwrites it on every edit.
     */
    private int currentCount;
    /**
     * Stock cap, read once from getLeftCount in initView. A value at or above it makes the watcher
     * rewrite the field to it.
     */
    private int leftGoodsCount;
    /**
     * Set just before the watcher rewrites the field itself, so the nested afterTextChanged that
     * follows skips clamping and clears the flag.
     */
    private boolean notUser;

    public GoodsDireBuyPopWindow(Context mContext, DirectBuyData directBuyData) {
        // A width and height of -1 equal ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers
        // the whole window.
        super(-1, -1);
        this.mContext = mContext;
        this.directBuyData = directBuyData;
        mPopView = LayoutInflater.from(mContext).inflate(
                R.layout.direct_buy_layout, null);
        this.setContentView(mPopView);
        // initView reads directBuyData. If it is null, the getLeftCount call throws inside
        // initView's try block and the rest of the setup is skipped.
        initView();
    }

    /**
     * Must be called before the user taps confirm, because onClick calls mBuyListener without a
     * null check.
     */
    public void setBuyListener(GoodsPayPopWindow.IBuyCountInfo l) {
        mBuyListener = l;
    }

    private void initView() {
        // Any exception here is logged with an empty message and leaves every view after the
        // failing step without its text or listener.
        try {
            mPopView.findViewById(R.id.close_dialog).setOnClickListener(this);
            mPopView.findViewById(R.id.pop_pay_root_bg).setOnClickListener(
                    this);
            mPopView.findViewById(R.id.confirm_buy).setOnClickListener(this);
            mPopView.findViewById(R.id.valid_view).setOnClickListener(this);

            mCountEdit = (EditText) mPopView.findViewById(R.id.pop_pay_input);
            mPlusIv = (ImageView) mPopView.findViewById(R.id.pop_pay_plus);
            mMinueIv = (ImageView) mPopView.findViewById(R.id.pop_pay_minus);
            goodsImg = (ImageView) mPopView.findViewById(R.id.goods_img);

            mMinueIv.setOnClickListener(this);
            mPlusIv.setOnClickListener(this);
            //设置默认值
            mCastInfoTv = (TextView) mPopView.findViewById(R.id.pop_pay_use_info);
            leftGoodsCount = directBuyData.getLeftCount();
            leftCount = (TextView) mPopView.findViewById(R.id.left_count);
            // Starting at 1 means setEditContent leaves the minus button at full opacity.
            currentCount = 1;
            leftCount.setText("库存: " + leftGoodsCount + "件");
            mTitleTv = (TextView) mPopView.findViewById(R.id.goods_title);
            mTitleTv.setText(directBuyData.getTitle());
            countNeedGold(DEFAULT_COUNT);
            // The TextWatcher is attached further down, so writing the default text here runs no
            // clamping and shows no toast.
            setEditContent(String.valueOf(DEFAULT_COUNT));
            mPopView.findViewById(R.id.close_dialog).setOnClickListener(this);
            String goodsImage = directBuyData.getImg();
            // An image load is started only for a non-empty URL.
            if (!TextUtils.isEmpty(goodsImage)) {
                ImageLoader.getInstance().displayImage(goodsImage, goodsImg, GlobalDefine.emptyOption, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On failure, the view and theme attribute b_1 go to
                        // ThemeUtil.setBackGroundColor, so the view gets a background colour
                        // instead of an image.
                        TypedValue typedValue = new TypedValue();
                        ThemeUtil.setBackGroundColor(R.attr.b_1, typedValue, view);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            mCountEdit
                    .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId,
                                                      KeyEvent event) {
                            // Both action codes hide the keyboard and return true to mark the
                            // action handled; any other action returns false and gets the default
                            // handling.
                            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                                    || actionId == EditorInfo.IME_ACTION_DONE) {
                                AndroidApiUtils.hideInput(mContext, mCountEdit);
                                return true;
                            }
                            return false;
                        }
                    });

            mCountEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String realCount = s.toString();
                    // An empty field counts as 0. That sets the cost line to zero before the check
                    // below rewrites the field to 1.
                    int count = 0;
                    if (!TextUtils.isEmpty(realCount)) {
                        count = Integer.valueOf(realCount);
                    }
                    // currentCount and the cost line are updated before the notUser check, so the
                    // nested call caused by a self-correction still records the corrected value.
                    currentCount = count;
                    countNeedGold(count);
                    if (notUser) {
                        notUser = false;
                        return;
                    }
                    // Example with stock 5: typing 8 shows the toast and rewrites the field to 5,
                    // and the nested callback then sets currentCount to 5 and returns early.
                    // Reaching exactly 5 also shows the toast and rewrites the same value.
                    if (count >= leftGoodsCount) {
                        ToastUtil.showToast(mContext, "当前最多可购买" + leftGoodsCount + "件!");
                        notUser = true;
                        setEditContent(leftGoodsCount + "");
                    } else if (count <= 0) {
                        notUser = true;
                        setEditContent(1 + "");
                    }
                }
            });

            mPlusIv.setOnClickListener(this);
            mMinueIv.setOnClickListener(this);
            mCountEdit.setOnClickListener(this);
            mPopView.findViewById(R.id.pop_pay_root_bg).setOnClickListener(
                    this);
        } catch (Exception e) {
            LogTool.e("");
        }

    }

    public void countNeedGold(int count) {
        // Example: count 3 and price 10 give the amount 30 followed by the currency name. That
        // amount fills the format string and alone is coloured with theme attribute t_7.
        String needCoins = count * directBuyData.getPrice() + mCurrencyName;
        String string1 = mContext.getResources().getString(
                R.string.wallet_pop_cast_info);
        String result = String.format(string1, needCoins);
        SpannableString ss = FontBuild
                .build(result)
                .setFontColor(ThemeUtil.getTextColor(mContext, R.attr.t_7), needCoins)
                .create();

        mCastInfoTv.setText(ss);
    }

    public void setEditContent(String s) {
        // Opacity is decided from currentCount before the new text is applied. So when the watcher
        // corrects 0 to 1, the minus button stays at 0.2 until the next call.
        if (currentCount <= 0) {
            mMinueIv.setAlpha(0.2f);
        } else {
            mMinueIv.setAlpha(1f);
        }
        mCountEdit.setText("" + s);
        // Moves the cursor to the end of the new text so further typing appends.
        if (mCountEdit.getText() != null) {
            String temp = mCountEdit.getText().toString();
            mCountEdit.setSelection(temp.length());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.pop_pay_root_bg == id) {
            AndroidApiUtils.hideInput(mContext, mCountEdit);
            dismiss();

        } else if (R.id.pop_pay_plus == id) {
            // Plus is not capped here. Stepping to or past the stock is caught by the watcher,
            // which resets the field to leftGoodsCount.
            String curCount = "" + (++currentCount);
            setEditContent(curCount);
        } else if (R.id.pop_pay_minus == id) {
            // At 1, minus writes 0, which the watcher turns back into 1.
            if (currentCount > 0) {
                currentCount--;
            }
            String curCount = "" + (currentCount);
            setEditContent(curCount);
        } else if (R.id.close_dialog == id) {
            AndroidApiUtils.hideInput(mContext, mCountEdit);
            dismiss();
        } else if (R.id.confirm_buy == id) {
            // An empty field falls back to DEFAULT_COUNT. Otherwise the field text, already passed
            // through the watcher, is sent as it stands.
            if (TextUtils.isEmpty(mCountEdit.getText())) {
                mBuyListener.buyICount(String.valueOf(DEFAULT_COUNT), "exchange");

            } else {
                mBuyListener.buyICount(mCountEdit.getText().toString(),
                        "exchange");
            }
            AndroidApiUtils.hideInput(mContext, mCountEdit);
            dismiss();
        }
    }
}
