/*
 * Shows a full-screen popup for picking a red envelope before buying or exchanging goods, then
 * reports the chosen envelope id and the total back to the caller. The constructor first works out
 * the total cost from the count and unit price. It then inflates the layout, builds the click,
 * handler and request listeners, wires the views, and asks the server for a usable envelope. The
 * server reply, or a later static setRedEnvelope call, fills the shared static mRedEnvelope and
 * redraws the envelope name and the amount left to pay. The pay button hands the envelope id and
 * the undiscounted total to the ISelectRedEnvelope listener and closes the popup.
 */
package com.evvenix.wallet.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.GoodsDetailBean;
import com.evvenix.wallet.bean.PreferentialBaseBean;
import com.evvenix.wallet.bean.RedEnvelopeBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.activity.PayRedEnvelopeActivity;

/**
 * 选择红包
 */
public class RedEnvelopePopWindow extends PopupWindow {

    //兑换
    public static final String EXCHANGE = "exchange";
    /**
     * Tags the envelope lookup so onSuccess and onError act only on that request's replies.
     */
    private static final int REQUEST_CODE_ONE = 10001;
    private ISelectRedEnvelope mSelectedListener;
    private View mPopupView;
    private TextView mSelectInfoTv;
    private Activity mContext;
    private RelativeLayout mSelectLayout;
    private TextView mPayInfoTv;
    private TextView mPayBtn;
    /**
     * Total cost before any envelope discount: buy count times unit price. It stays 0 when the
     * count is not an integer.
     */
    private int mAllCast;
    /**
     * 红包内容
     */
    public static RedEnvelopeBean mRedEnvelope;
    /**
     * Static, like mRedEnvelope, so it holds the handler of the most recently constructed window.
     * setRedEnvelope posts to it, so that method must be called only after a window has been
     * constructed.
     */
    private static Handler mHandler;
    /**
     * 购物单位
     */
    private String mCurrencyName;
    private GoodsDetailBean mGoodsDetail;
    //点击事件监听
    private View.OnClickListener mClickListener;
    private IRequestStatusListener mRequestListener;
    private String mBuyCount;
    private String type;


    public RedEnvelopePopWindow(Activity context, String counts, GoodsDetailBean goods, String type) {
        super(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.mContext = context;
        this.mBuyCount = counts;
        this.type = type;
        this.mGoodsDetail = goods;
        // Resets the shared static envelope, discarding whatever an earlier window left in it.
        mRedEnvelope = new RedEnvelopeBean();
        if (this.mGoodsDetail != null) {
            this.mCurrencyName = this.mGoodsDetail.getUnit_name();
        }
        // Exchange uses buy_price instead of price, and with no goods the unit price is 0. For
        // example, counts "3" with price 50 gives mAllCast 150.
        int allCast = this.mGoodsDetail == null ? 0 : this.mGoodsDetail.getPrice();
        if (EXCHANGE.equals(type) && this.mGoodsDetail != null) {
            allCast = this.mGoodsDetail.getBuy_price();
        }
        // Integer.valueOf throws on a null or non-numeric count. The exception is only printed,
        // and mAllCast keeps 0.
        try {
            mAllCast = Integer.valueOf(mBuyCount) * allCast;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPopupView = LayoutInflater.from(mContext).inflate(R.layout.pop_red_envelope, null);
        setContentView(mPopupView);
        // The listeners must exist before initView attaches mClickListener and getRedPackage
        // registers mRequestListener.
        createListener();
        initView();
        getRedPackage();
    }

    private void initView() {
        mPopupView.findViewById(R.id.pop_pay_close).setOnClickListener(mClickListener);
        mSelectInfoTv = (TextView) mPopupView.findViewById(R.id.pop_pay_red_envelop_name);
        mSelectLayout = (RelativeLayout) mPopupView.findViewById(R.id.pop_pay_red_envelop_layout);
        mPayInfoTv = (TextView) mPopupView.findViewById(R.id.pop_pay_use_info);

        TextView title = (TextView) mPopupView.findViewById(R.id.pop_pay_title);
        // Exchange gets a fixed title. Otherwise the buy count is formatted into the title and
        // colored with t_7.
        if (EXCHANGE.equals(type)) {
            title.setText("请选择可用红包");
        } else {
            String count = String.format(mContext.getResources().getString(R.string.wallet_cur_record_counts), mBuyCount);
            title.setText(FontBuild.build(String.format(mContext.getResources().getString(R.string.wallet_pop_red_pkg_tile), count)).setFontColor(mContext.getResources().getColor(R.color.t_7), count).create());
        }
        mPayBtn = (TextView) mPopupView.findViewById(R.id.pop_pay_action_btn);
        mSelectLayout.setOnClickListener(mClickListener);
        mPayBtn.setOnClickListener(mClickListener);
        mPopupView.findViewById(R.id.pop_pay_root_bg).setOnClickListener(mClickListener);

        // Before any envelope is known, the label shows the full total. Characters from index 5 to
        // the end take the theme t_7 color, and the first five keep the default.
        String info = String.format(mContext.getResources().getString(R.string.wallet_pop_pay_lab), mAllCast, mCurrencyName);
        SpannableString ss = new SpannableString(info);
        int count = info.length();
        int color7 = ThemeUtil.getTextColorByTheme(R.attr.t_7, mContext);
        ss.setSpan(new ForegroundColorSpan(color7), 5, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPayInfoTv.setText(ss);
    }

    public void setRedEnvelopeListener(ISelectRedEnvelope listener) {
        this.mSelectedListener = listener;
    }

    /**
     * 获取用户红包列表
     */
    private void getRedPackage() {
        // Without goods no request is sent, and the envelope name stays as inflated.
        if (mGoodsDetail == null) {
            return;
        }
        DiscoverShopDao discoverShopDao = new DiscoverShopDao();
        discoverShopDao.setListener(mRequestListener);
        // The reply arrives in mRequestListener and is matched by REQUEST_CODE_ONE.
        discoverShopDao.getUseRedEnvelope(REQUEST_CODE_ONE, "RedEnvelopePopWindow", mGoodsDetail.getTypes(), mGoodsDetail.getCurrency_type(), String.valueOf(mAllCast), false);
    }

    /**
     * Lets another screen push a chosen envelope into the open window. Null is ignored, and
     * message 3001 makes mHandler redraw the name and the amount on the handler's thread.
     */
    public static void setRedEnvelope(RedEnvelopeBean redEnvelope) {
        if (redEnvelope == null) {
            return;
        }
        mRedEnvelope = redEnvelope;
        mHandler.sendEmptyMessage(3001);
    }

    private void createListener() {
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.pop_pay_close) {
                    dismiss();
                } else if (id == R.id.pop_pay_red_envelop_layout) {
                    Bundle bundle = new Bundle();
                    // Sends the current envelope id when one exists, plus type, total and
                    // currency. mGoodsDetail must be non-null when this row is tapped.
                    if (mRedEnvelope != null) {
                        bundle.putString("red_id", mRedEnvelope.getId());
                    }
                    bundle.putString("red_type", mGoodsDetail.getTypes());
                    bundle.putInt("all_cast", mAllCast);
                    bundle.putString("currency", mGoodsDetail.getCurrency_type());
                    ActivityUtils.next(mContext, PayRedEnvelopeActivity.class, bundle);
                } else if (id == R.id.pop_pay_action_btn) {//购买
                    // A missing envelope or a null id becomes an empty string, so the listener
                    // always gets a non-null id. The total it receives is the undiscounted
                    // mAllCast.
                    String redEnvelopeId = "";
                    if (mRedEnvelope != null) {
                        redEnvelopeId = mRedEnvelope.getId();
                        if (redEnvelopeId == null) {
                            redEnvelopeId = "";
                        }
                    }
                    if (mSelectedListener != null) {
                        mSelectedListener.selectedInfo(redEnvelopeId, String.valueOf(mAllCast), type);
                    }
                    dismiss();
                }
            }
        };
        // The handler is bound to the thread that builds the window. It ignores the message code
        // and relies on mRedEnvelope being non-null, which setRedEnvelope guarantees.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                mSelectInfoTv.setText(mRedEnvelope.getName());
                // The amount to pay is clamped at zero. A total of 150 with off 200 gives 0, and
                // with off 40 gives 110.
                int needPay = mAllCast - mRedEnvelope.getOff();
                if (needPay < 0) {
                    needPay = 0;
                }
                String info = String.format(mContext.getResources().getString(R.string.wallet_pop_pay_lab), needPay, mCurrencyName);
                SpannableString ss = new SpannableString(info);
                int count = info.length();
                int color7 = ThemeUtil.getTextColorByTheme(R.attr.t_7, mContext);
                ss.setSpan(new ForegroundColorSpan(color7), 5, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPayInfoTv.setText(ss);
            }
        };
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onStart(int requestType) {

            }

            @Override
            public void onSuccess(int requestType, BaseBean result) {
                // Replies that arrive after the popup has closed are dropped, so the views of a
                // dismissed window are left alone.
                if (!isShowing()) {
                    return;
                }
                if (requestType == REQUEST_CODE_ONE) {
                    // No result means no usable envelope, and the selector row is made
                    // unclickable.
                    if (result == null) {
                        mSelectInfoTv.setText("没有可用红包");
                        mSelectLayout.setClickable(false);
                    } else {
                        // The server's envelope overwrites the shared static one, replacing any
                        // earlier pick.
                        mRedEnvelope = ((PreferentialBaseBean) result).getData();
                        // Empty data shows the same message and returns, leaving the full total on
                        // screen.
                        if (mRedEnvelope == null) {
                            mSelectInfoTv.setText("没有可用红包");
                            mSelectInfoTv.setClickable(false);
                            return;
                        }
                        mSelectInfoTv.setText(mRedEnvelope.getName());
                        TypedValue typedValue = new TypedValue();
                        // Colors the name with theme t_19_2 once an envelope is applied.
                        ThemeUtil.setTextColor(R.attr.t_19_2, typedValue, mSelectInfoTv);
                        int needPay = mAllCast - mRedEnvelope.getOff();
                        if (needPay < 0) {
                            needPay = 0;
                        }
                        String info = String.format(mContext.getResources().getString(R.string.wallet_pop_pay_lab), needPay, mCurrencyName);
                        SpannableString ss = new SpannableString(info);
                        int count = info.length();
                        int color7 = ThemeUtil.getTextColorByTheme(R.attr.t_7, mContext);
                        ss.setSpan(new ForegroundColorSpan(color7), 5, count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mPayInfoTv.setText(ss);
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestType) {
                // On failure the row falls back to a prompt in t_2 color and stays clickable, so
                // an envelope can still be picked by hand.
                if (requestType == REQUEST_CODE_ONE) {
                    mSelectInfoTv.setText("请选择红包");
                    TypedValue typedValue = new TypedValue();
                    ThemeUtil.setTextColor(R.attr.t_2, typedValue, mSelectInfoTv);
                }
            }
        };
    }

    /**
     * @desc 选择红包
     */
    public interface ISelectRedEnvelope {
        /**
         * Receives the envelope id (empty when none), the total as a string, and the popup's type.
         */
        void selectedInfo(String id, String all, String type);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
