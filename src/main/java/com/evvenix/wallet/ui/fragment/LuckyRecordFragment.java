/*
 * Shows one prize or exchange record. It reads a goods ID, a record ID and a mode from its
 * arguments, fetches the record through RecordDao, and fills the product, delivery status,
 * address, express and card sections from the reply. Both DAOs report to one shared listener,
 * which tells the fetch (request 102) apart from the address confirmation (request 101) and moves
 * the FullRelativeLayout between its loading, normal and no-network states. The address is filled
 * in or edited in EditAddressActivity and comes back through onActivityResult. Confirming it posts
 * to AddressDao and, on success, marks the local record as status "1" and notifies the
 * EventListener.
 */
package com.evvenix.wallet.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.helper.CalendarHelper;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.toolbox.FontBuild;
import com.evvenix.ui.BaseFragment;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.AddressBean;
import com.evvenix.wallet.bean.LuckyRecordDataBean;
import com.evvenix.wallet.bean.MyLuckyRecordBean;
import com.evvenix.wallet.bean.MyLuckyRecordCardInfo;
import com.evvenix.wallet.bean.MyLuckyRecordExtrBean;
import com.evvenix.wallet.dao.AddressDao;
import com.evvenix.wallet.dao.RecordDao;
import com.evvenix.wallet.ui.activity.EditAddressActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class LuckyRecordFragment extends BaseFragment {
    /**
     * Value of the "type" argument that switches the screen to exchange mode. Any other value,
     * including null, gives the prize layout and labels.
     */
    public static final String EXHANGE = "exchange";
    // 加载状态控件
    private FullRelativeLayout mFullRelativeLayout;

    /**
     * Both DAOs are created in onCreate and given the same listener. The request ID passed with
     * each call is the only way the callbacks tell their replies apart.
     */
    private AddressDao mAddressDao;
    private RecordDao mRecordDao;

    private View mRootView;
    // 顶部提示
    private View mTopTipsLayout;
    private TextView mTopTipsMsg; // 提示信息
    private TextView mTopTipsCopyQQ; // 复制QQ

    // 没有地址时显示的布局
    private LinearLayout mFillAddressInfoLayout;
    // 地址为NULL时填写地址的入口
    private TextView mFillAddressInfo;
    // 商品ID
    private String mLuckyId;
    // 确认地址的dialog
    private ConfirmAddressFragment mStyle2Dialog;
    // 地址包装模型
    private AddressBean mAddressDetail;

    // 订单底部的状态位置
    private RelativeLayout mAddressInfoShowLayout;
    private LinearLayout mConfirmAddressLayout;
    private TextView mEditAddress;
    private TextView mAddressRemind;
    private TextView mConfirmAddress;
    // 订单详情里面的View
    private TextView mName;
    private TextView mPhone;
    private TextView mQQ;
    private TextView mAddress;
    private ImageView mGoodsPic;
    private TextView mSequence;
    private TextView mLuckyNumber;
    private TextView mRaidNum;
    private TextView mRewardTime;
    private LinearLayout mExpressLayout;
    private TextView mExpressName;
    private TextView mExpressNumber;
    private TextView mExpressRemark;

    // 订单状态
    private ImageView mSendingStatus;
    private ImageView mHasBeenSendState;
    // 幸运记录模型
    private MyLuckyRecordBean mLuckyRecordBean;

    private LinearLayout mRecordAddressLayout;
    private LinearLayout mRecordExtraLayout;
    private LinearLayout mCardInfoLayout;
    /**
     * Shared callback for both DAOs. onStart always shows the loading view, and onSuccess always
     * restores the normal view before it looks at the request ID.
     */
    private IRequestStatusListener iRequestStatusListener = new IRequestStatusListener() {

        @Override
        public void onSuccess(int requestId, BaseBean result) {
            // 恢复正常的view
            mFullRelativeLayout.normal();
            // 调用完接口之后
            switch (requestId) {
                // Request 101 is the address confirmation. A result without a "200" code leaves
                // the screen unchanged apart from leaving the loading state.
                case 101:
                    // 设置为1
                    if (result != null && "200".equals(result.getCode())) {
                        // The local copy is switched to status "1" without refetching, and
                        // initOrderState hides the confirm and edit controls from it. The listener
                        // is told only after that re-render.
                        mLuckyRecordBean.setStatus("1");
                        initOrderState();
                        if (mEventListener != null) {
                            mEventListener.confirmAddress();
                        }
                    }
                    break;
                case 102:
                    // The cast relies on request 102 coming only from RecordDao.getLuckyRecord. A
                    // null result or a non-"200" code skips rendering, so the views keep whatever
                    // they showed before.
                    LuckyRecordDataBean luckyRecordDataBean = (LuckyRecordDataBean) result;
                    if (luckyRecordDataBean != null && "200".equals(luckyRecordDataBean.getCode())
                            && luckyRecordDataBean.getData() != null) {
                        // A successful fetch replaces the whole record. The render order matters:
                        // showAddressInfo runs after initOrderState and calls it again, because it
                        // first makes the edit and reminder views visible.
                        mLuckyRecordBean = luckyRecordDataBean.getData();
                        showTopQQTips();
                        showLucyBeanInfo(); // 填充订单的信息
                        initOrderState();
                        if (null != mLuckyRecordBean) {
                            mAddressDetail = mLuckyRecordBean.getAddress();
                            showAddressInfo(mAddressDetail);
                        }
                        // Runs last because it decides whether the address section or the card
                        // section is visible, overriding nothing the earlier steps set.
                        initCardInfoLayout();
                    }
                    break;
            }
        }

        @Override
        public void onStart(int requestId) {
            // 显示加载中的View
            mFullRelativeLayout.loading();
        }

        @Override
        public void onError(VolleyError error, int requestId) {
            // A failed fetch switches to the no-network view, whose click retries the fetch. Any
            // other failed request, which here is only the confirmation, restores the content and
            // shows a toast.
            if (102 == requestId) {
                mFullRelativeLayout.network();
            } else {
                mFullRelativeLayout.normal();
                ToastUtil.showToast(mActivity, "确认地址失败，请重试");
            }
        }
    };
    /**
     * Captured in onCreate. The click listeners and the callbacks use it for the clipboard,
     * inflating views and toasts.
     */
    private FragmentActivity mActivity;
    private TextView payOutName;
    private TextView payOutedName;
    private LinearLayout exchangeView;
    private TextView exchange_price;
    private TextView exchangeCount;
    private LinearLayout raidView;
    /**
     * type and recordId come from the fragment arguments in onViewCreated. Either may stay null if
     * the arguments lack them.
     */
    private String type;
    private String recordId;

    public LuckyRecordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The DAOs and their listener must exist before onViewCreated, which fires the first
        // fetch.
        mActivity = getActivity();
        mAddressDao = new AddressDao();
        mAddressDao.setListener(iRequestStatusListener);
        mRecordDao = new RecordDao();
        mRecordDao.setListener(iRequestStatusListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // mView is the inherited field that initView and showLucyBeanInfo search for every child
        // view.
        mView = inflater.inflate(R.layout.fragment_lucky_record, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read before initView because initView picks its labels and panels from
        // type.
        if (getArguments() != null) {
            mLuckyId = getArguments().getString(
                    "VIEWTEMPLET_PARAM_ID");
            type = getArguments().getString("type");
            recordId = getArguments().getString("record_id");
        }
        // initView must bind every view field first. The fetch callbacks write into those fields
        // and would otherwise meet nulls.
        initView();
        fetchLuckyRecord();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑地址回来
        if (requestCode == 1001 && resultCode == 200) {
            // Request code 1001 matches both EditAddressActivity launches, and only result code
            // 200 counts. A missing intent, missing extras or a null record throws inside the try
            // and is only logged.
            try {
                Bundle bundle = data.getExtras();
                AddressBean addressBean = (AddressBean) bundle.getSerializable("BUNDLE_KEY_ADDRESS");
                if (addressBean != null) {
                    // A null address leaves the record's stored address alone, but mAddressDetail
                    // still becomes null, so showAddressInfo switches to the fill-in entry.
                    mLuckyRecordBean.setAddress(addressBean);
                }
                mAddressDetail = addressBean;
                showAddressInfo(mAddressDetail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 订单状态更改
    private void initOrderState() {
        // Applies the record's status to the address card background, the confirm/edit/reminder
        // views and the two progress spots. It runs both after a fetch and after a confirmation,
        // and a status other than "0", "1" or "2" changes nothing.
        if (mLuckyRecordBean == null) {
            return;
        }

        // Status "0" is the only state in which the confirm, edit and reminder controls are shown.
        if ("0".equals(mLuckyRecordBean.getStatus())) {
            ThemeUtil.setBackGroundResource(R.attr.b_5, mAddressInfoShowLayout);
            mConfirmAddress.setVisibility(View.VISIBLE);
            mEditAddress.setVisibility(View.VISIBLE);
            mAddressRemind.setVisibility(View.VISIBLE);
        } else if ("1".equals(mLuckyRecordBean.getStatus())) {
            // Status "1" hides the address controls and sets the first spot to spot_p and the
            // second to spot_d.
            ThemeUtil.setBackGroundResource(R.attr.b_2, mAddressInfoShowLayout);
            mConfirmAddress.setVisibility(View.GONE);
            mEditAddress.setVisibility(View.GONE);
            mAddressRemind.setVisibility(View.GONE);
            mSendingStatus.setImageResource(R.drawable.spot_p);
            mHasBeenSendState.setImageResource(R.drawable.spot_d);
        } else if ("2".equals(mLuckyRecordBean.getStatus())) {
            // Status "2" also hides the controls and sets both spots to spot_p.
            ThemeUtil.setBackGroundResource(R.attr.b_2, mAddressInfoShowLayout);
            mConfirmAddress.setVisibility(View.GONE);
            mEditAddress.setVisibility(View.GONE);
            mAddressRemind.setVisibility(View.GONE);
            mSendingStatus.setImageResource(R.drawable.spot_p);
            mHasBeenSendState.setImageResource(R.drawable.spot_p);
        }
    }

    /**
     * Builds the extra card sections from the record's ext list: one inflated group per entry,
     * with one row per card inside it. The address section and the card section exclude each
     * other.
     */
    private void initCardInfoLayout() {
        if (null == mLuckyRecordBean) {
            return;
        }
        List<MyLuckyRecordExtrBean> listExtr = mLuckyRecordBean.getExt();
        // With no ext entries, the address section is shown instead and nothing is built.
        if (null == listExtr || listExtr.size() == 0) {
            mRecordAddressLayout.setVisibility(View.VISIBLE);
            mRecordExtraLayout.setVisibility(View.GONE);
            return;
        }
        mRecordAddressLayout.setVisibility(View.GONE);
        mRecordExtraLayout.setVisibility(View.VISIBLE);

        // Cleared first so that a second successful fetch, such as a retry, rebuilds the list
        // instead of appending duplicate groups.
        mCardInfoLayout.removeAllViews();
        for (int i = 0; i < listExtr.size(); i++) {

            final MyLuckyRecordExtrBean bean = listExtr.get(i);
            // Entries that are null or have no cards are skipped, but they still use up an index.
            if (bean == null || bean.getExt_info() == null
                    || bean.getExt_info().size() == 0) {
                continue;
            }
            List<MyLuckyRecordCardInfo> cardList = bean.getExt_info();

            View listLayout = LayoutInflater.from(mActivity).inflate(R.layout.lucky_record_list_layout, null);
            // A view inflated without a parent normally has no layout params, so the null branch
            // creates MATCH_PARENT by WRAP_CONTENT ones. Only groups after index 0 get the 20dp
            // top gap.
            if (i > 0) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listLayout.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.setMargins(0, UiUtils.dip2px(mActivity, 20.0F), 0, 0);
                listLayout.setLayoutParams(layoutParams);
            }
            TextView title = (TextView) listLayout.findViewById(R.id.extra_info_name);
            TextView numberTag = (TextView) listLayout.findViewById(R.id.extra_info_name_tag);
            title.setText(bean.getExt_name());
            // The badge shows i + 1, the entry's position in the ext list with skipped entries
            // counted. For example, if entry 0 is skipped, the first group shown reads 2.
            numberTag.setText(String.valueOf(i + 1));

            LinearLayout cardLayout = (LinearLayout) listLayout.findViewById(R.id.extra_info_card_layout);
            cardLayout.removeAllViews();
            for (int j = 0; j < cardList.size(); j++) {
                MyLuckyRecordCardInfo cardInfo = cardList.get(j);
                if (cardInfo == null) {
                    continue;
                }

                View cardView = LayoutInflater.from(mActivity).inflate(R.layout.lucky_record_card_info, null);
                if (j > 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.setMargins(0, UiUtils.dip2px(mActivity, 14.0F), 0, 0);
                    cardView.setLayoutParams(layoutParams);
                }
                TextView copy = (TextView) cardView.findViewById(R.id.card_copy);
                TextView info = (TextView) cardView.findViewById(R.id.card_info);
                info.setText(cardInfo.getKey() + ": " + cardInfo.getValue());
                // The value is stored on the button itself, so each click copies its own row's
                // value and not a captured loop variable.
                copy.setTag(cardInfo.getValue());
                // The copy button is shown and wired only for cards flagged as pasteable. The
                // others hide it.
                if (cardInfo.isPaste()) {
                    copy.setVisibility(View.VISIBLE);
                    copy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String msg = (String) view.getTag();
                            ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setPrimaryClip(ClipData.newPlainText("text", msg));
                            Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    copy.setVisibility(View.GONE);
                }

                cardLayout.addView(cardView);
            }
            mCardInfoLayout.addView(listLayout);
        }
    }

    // 地址确认成功后的回调
    private EventListener mEventListener;

    /**
     * May be called at any time. With no listener set, a successful confirmation only updates this
     * screen.
     */
    public void setmEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
    }

    /**
     * Called only after a confirmation reply with code "200", once the local status is already
     * "1".
     */
    public interface EventListener {

        void confirmAddress();

    }

    // 获取幸运记录
    private void fetchLuckyRecord() {
        // Without a goods ID no request is made, so the screen stays in its initial state.
        // recordId is sent as it stands, even when it is null.
        if (!TextUtils.isEmpty(mLuckyId)) {
            HashMap<String, String> map = new HashMap<String, String>();
            // 设置参数
            map.put("params[goods_id]", mLuckyId);
            map.put("params[record_id]", recordId);
            mRecordDao.getLuckyRecord(102, map);
        }
    }

    // 确认地址
    private void confirmAddress() {
        // Needs both a loaded record and an address on it. Otherwise it returns without a request
        // or any feedback.
        if (mLuckyRecordBean == null) {
            return;
        }
        AddressBean addressBean = mLuckyRecordBean.getAddress();
        if (addressBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("params[goods_id]", mLuckyRecordBean.getGoods_id());
        // The goods ID comes from the fetched record, not from mLuckyId, and the address ID is the
        // numeric ID converted to text.
        map.put("params[address_id]", String.valueOf(addressBean.getId()));
        map.put("params[record_id]", String.valueOf(recordId));
        mAddressDao.confirmAddress(101, map);

    }

    private void showLucyBeanInfo() {
        if (mLuckyRecordBean == null) {
            return;
        }
        // Loads the goods image through Universal Image Loader with the shared emptyOption display
        // settings.
        ImageLoader.getInstance().displayImage(
                mLuckyRecordBean.getGoods_url(), mGoodsPic,
                GlobalDefine.emptyOption);// 加载商品图片

        mSequence.setText(mLuckyRecordBean.getName()); // 显示商品名字

        // Exchange mode shows price and quantity. The else branch fills the lucky number, round
        // and reward time used in prize mode.
        if (EXHANGE.equals(type)) {
            // 兑换的时候
            long price = mLuckyRecordBean.getPrice();
            String currency = "金币";
            if (!TextUtils.isEmpty(mLuckyRecordBean.getUnit_name()))
                currency = mLuckyRecordBean.getUnit_name();

            String count;
            // Prices of 10000 or more are shown in units of ten thousand with one decimal. For
            // example, 25000 becomes 2.5 and then "2.5W" plus the unit, while 9999 stays "9999"
            // plus the unit.
            if (price >= 10000)
                count = new DecimalFormat(".0").format(price / 10000d) + "W" + currency;
            else
                count = price + currency;
            // The quantity text comes from getRaid_num. Both lines are built by FontBuild with the
            // t_7 theme text color and the value.
            String c = mLuckyRecordBean.getRaid_num();

            exchange_price.setText(FontBuild.build("价格: " + count)
                    .setFontColor(ThemeUtil.getTextColor(mActivity, R.attr.t_7), count)
                    .create());

            exchangeCount.setText(FontBuild.build("数量: " + c)
                    .setFontColor(ThemeUtil.getTextColor(mActivity, R.attr.t_7), c)
                    .create());
        } else {
            // 夺宝的时候
            mLuckyNumber.setText(String.format(getResources()
                    .getString(R.string.wallet_last_record_number),
                    mLuckyRecordBean.getLucky_number()));
            mRaidNum.setText(String.format(getResources().getString(
                    R.string.wallet_all_turn), mLuckyRecordBean.getSequence()));
            // The reward time from the record is formatted with the pattern yyyy-MM-dd HH:mm:ss
            // before it is put into the string resource.
            mRewardTime.setText(String.format(getResources().getString(
                    R.string.wallet_last_record_date), // 算出获奖时间
                    CalendarHelper.getInstance().formatWithString(
                            mLuckyRecordBean.getReward_time(),
                            "yyyy-MM-dd HH:mm:ss")));
        }

        // 判断快递信息
        if (!TextUtils.isEmpty(mLuckyRecordBean.getExpress_name())) {
            TextUtils.isEmpty(mLuckyRecordBean.getExpress_number());
        }
        // These row containers are looked up on every render, not stored in fields.
        View expressNameLayout = mView.findViewById(R.id.express_name_layout);
        View expressNumberLayout = mView.findViewById(R.id.express_number_layout);
        View expressRemarkLayout = mView.findViewById(R.id.express_remark_layout);

        // Everything is hidden first, so a reload clears rows from an earlier record. Each
        // non-empty field then shows its own row and the wrapper, so the wrapper appears if any
        // one of the three fields has text.
        mExpressLayout.setVisibility(View.GONE);
        expressNameLayout.setVisibility(View.GONE);
        expressNumberLayout.setVisibility(View.GONE);
        expressRemarkLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(mLuckyRecordBean.getExpress_name())) {
            mExpressLayout.setVisibility(View.VISIBLE);
            expressNameLayout.setVisibility(View.VISIBLE);
            mExpressName.setText(mLuckyRecordBean.getExpress_name());
        } else {
            expressNameLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mLuckyRecordBean.getExpress_number())) {
            mExpressLayout.setVisibility(View.VISIBLE);
            expressNumberLayout.setVisibility(View.VISIBLE);
            mExpressNumber.setText(mLuckyRecordBean.getExpress_number());
        } else {
            expressNumberLayout.setVisibility(View.GONE);
        }

        // The extra message fills the remark row and can show the wrapper on its own, without any
        // express name or number.
        if (!TextUtils.isEmpty(mLuckyRecordBean.getExtra_msg())) {
            // 如果是快递备注
            mExpressLayout.setVisibility(View.VISIBLE);
            expressRemarkLayout.setVisibility(View.VISIBLE);
            mExpressRemark.setText(mLuckyRecordBean.getExtra_msg());
        } else {
            expressRemarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every view field, sets up the state layouts and wires the click handlers. It reads
     * type, so it must run after the arguments are parsed.
     */
    private void initView() {
        // 顶部通知栏位置
        mRootView = mView.findViewById(R.id.root_view);
        mTopTipsLayout = mView.findViewById(R.id.top_tips_layout);
        mTopTipsMsg = (TextView) mView.findViewById(R.id.top_tips_msg);
        mTopTipsCopyQQ = (TextView) mView.findViewById(R.id.top_tips_msg_copy_qq);
        // Hidden until showTopQQTips finds a contact value. Nothing else hides it again.
        mTopTipsLayout.setVisibility(View.GONE);

        // 没有地址信息的时候的布局
        mFillAddressInfoLayout = (LinearLayout) mView.findViewById(R.id.fill_address_info_layout);
        // 显示地址信息的地方
        mAddressInfoShowLayout = (RelativeLayout) mView.findViewById(R.id.address_info_show_layout);
        // 确认按钮
        mConfirmAddressLayout = (LinearLayout) mView.findViewById(R.id.confirm_address_layout);
        // 没有卡片信息时显示的地址区域
        mRecordAddressLayout = (LinearLayout) mView.findViewById(R.id.lucky_record_address_layout);
        // 补充的卡片信息
        mRecordExtraLayout = (LinearLayout) mView.findViewById(R.id.lucky_extra_info_layout);
        mCardInfoLayout = (LinearLayout) mView.findViewById(R.id.lucky_card_info_layout);
        // 填写地址View
        mFillAddressInfo = (TextView) mView.findViewById(R.id.fill_address_info);
        payOutName = (TextView) mView.findViewById(R.id.payout_name);
        payOutedName = (TextView) mView.findViewById(R.id.payouted_name);

        exchangeView = (LinearLayout) mView.findViewById(R.id.exchange_view);
        exchange_price = (TextView) mView.findViewById(R.id.exchange_price);
        exchangeCount = (TextView) mView.findViewById(R.id.exchange_count);
        raidView = (LinearLayout) mView.findViewById(R.id.raid_view);

        // Exchange mode swaps the two status labels and shows the price panel. Every other type
        // shows the prize panel.
        if (EXHANGE.equals(type)) {
            payOutName.setText("商品派发中");
            payOutedName.setText("商品已发放");
            exchangeView.setVisibility(View.VISIBLE);
            raidView.setVisibility(View.GONE);
        } else {
            exchangeView.setVisibility(View.GONE);
            raidView.setVisibility(View.VISIBLE);
            payOutName.setText("奖品派发中");
            payOutedName.setText("奖品已发放");
        }
        // 修改View
        mEditAddress = (TextView) mView.findViewById(R.id.edit_address);
        mAddressRemind = (TextView) mView.findViewById(R.id.address_remind);
        mConfirmAddress = (TextView) mView.findViewById(R.id.confirm_address);
        // 订单View
        mName = (TextView) mView.findViewById(R.id.name);
        mPhone = (TextView) mView.findViewById(R.id.phone);
        mQQ = (TextView) mView.findViewById(R.id.qq);

        mAddress = (TextView) mView.findViewById(R.id.address);
        // 商品信息的View
        mGoodsPic = (ImageView) mView.findViewById(R.id.goods_pic);
        mSequence = (TextView) mView.findViewById(R.id.sequence);
        mLuckyNumber = (TextView) mView.findViewById(R.id.lucky_number);
        mRaidNum = (TextView) mView.findViewById(R.id.raid_num);
        mRewardTime = (TextView) mView.findViewById(R.id.reward_time);

        // 快递信息
        mExpressLayout = (LinearLayout) mView.findViewById(R.id.express_layout);
        mExpressName = (TextView) mView.findViewById(R.id.express_name);
        mExpressNumber = (TextView) mView.findViewById(R.id.express_number);
        mExpressRemark = (TextView) mView.findViewById(R.id.express_remark);
        // 两个图片的状态
        mSendingStatus = (ImageView) mView.findViewById(R.id.sending_status);
        mHasBeenSendState = (ImageView) mView.findViewById(R.id.has_been_send_state);
        // 包裹内容的布局，用于切换加载、空、无网络等状态
        mFullRelativeLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        // 设置加载中的View
        mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);
        // 设置没有数据时的View
        mFullRelativeLayout.setEmptyView(R.layout.layout_view_empty);

        // Tapping the no-network view calls fetchLuckyRecord again, and that request's callbacks
        // move the layout back to loading.
        View noNetworkView = LayoutInflater.from(mActivity).inflate(R.layout.layout_view_no_network, null);

        noNetworkView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fetchLuckyRecord();
            }
        });

        mFullRelativeLayout.setNetWorkView(noNetworkView);

        // 填写地址信息
        mFillAddressInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The fill-in entry opens the editor with no address. The result comes back to
                // onActivityResult under request code 1001.
                ActivityUtils.next(mActivity, EditAddressActivity.class,
                        1001);

            }
        });

        // 编辑地址
        mEditAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The current address is passed along only when one exists, so the editor is
                // opened either with it or with an empty bundle.
                Bundle bundle = new Bundle();
                if (null != mAddressDetail)
                    bundle.putSerializable("BUNDLE_KEY_ADDRESS", mAddressDetail);
                ActivityUtils.next(mActivity, EditAddressActivity.class,
                        bundle, 1001);

            }
        });

        // 确认地址
        mConfirmAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any dialog still showing is dismissed before a new one is created, so only one
                // confirmation dialog is open at a time.
                if (null != mStyle2Dialog && mStyle2Dialog.isShowing()) {
                    mStyle2Dialog.dismiss();
                }
                mStyle2Dialog = new ConfirmAddressFragment();
                mStyle2Dialog.setContentMessage("请确认以下信息");
                mStyle2Dialog.setDescribtionMessage("免责声明：请认真核实信息，一旦确认，将不能更改，因此产生的后果，由您自行承担~");
                mStyle2Dialog.setLeftButtonMessage("取消");
                mStyle2Dialog.setRightButtonMessage("确认");
                // Reads mAddressDetail directly. The confirm button is visible only after
                // showAddressInfo has shown a non-null address.
                mStyle2Dialog.setmPhone(mAddressDetail.getPhone());
                mStyle2Dialog.setmQQ(mAddressDetail.getQq());
                mStyle2Dialog.setRightClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // When there is no network, the dialog closes with a toast and no request
                        // is sent.
                        if (!NetworkUtils.isConnect(getActivity())) {
                            ToastUtil.showToast(
                                    getActivity(),
                                    "网络已断开，请检查网络设置");
                            mStyle2Dialog.dismiss();
                            return;
                        }
                        // The request is started before the dialog closes. Its progress and result
                        // arrive through the shared listener.
                        confirmAddress();
                        mStyle2Dialog.dismiss();
                    }
                });
                mStyle2Dialog.showStyleDialog(mActivity);
            }
        });
    }

    /**
     * 顶部信息
     */
    private void showTopQQTips() {
        // Shows the top bar only when the record has a getContact_qq value.
        if (mLuckyRecordBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(mLuckyRecordBean.getContact_qq())) {
            mTopTipsLayout.setVisibility(View.VISIBLE);
            mTopTipsCopyQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the record when the button is tapped, so after a reload the current
                    // record's value is copied.
                    String qq = mLuckyRecordBean.getContact_qq();
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("text", qq));
                    String msg = "已复制QQ号码，请在QQ粘贴查找后进行反馈";
                    Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 显示填写的地址信息
     *
     * @param bean
     */
    private void showAddressInfo(AddressBean bean) {
        // With no address, only the fill-in entry is shown and every address control is hidden.
        if (null == bean) {
            mFillAddressInfoLayout.setVisibility(View.VISIBLE);
            mAddressInfoShowLayout.setVisibility(View.GONE);
            mConfirmAddressLayout.setVisibility(View.GONE);
            mEditAddress.setVisibility(View.GONE);
            mAddressRemind.setVisibility(View.GONE);
            mConfirmAddress.setVisibility(View.GONE);
            return;
        }

        // The confirm button itself is not shown here. initOrderState shows it only for status "0"
        // and hides the edit and reminder views again for status "1" and "2".
        mFillAddressInfoLayout.setVisibility(View.GONE);
        mAddressInfoShowLayout.setVisibility(View.VISIBLE);
        mConfirmAddressLayout.setVisibility(View.VISIBLE);
        mEditAddress.setVisibility(View.VISIBLE);
        mAddressRemind.setVisibility(View.VISIBLE);
        initOrderState();

        // The full address is the province, city, county and street joined with no separators. Any
        // exception while filling these views is only logged.
        try {
            mName.setText(bean.getName());
            mPhone.setText(bean.getPhone());
            mQQ.setText(bean.getQq());
            // 拼接完整地址
            mAddress.setText(bean.getProvince() + bean.getCity() + bean.getCounty()
                    + bean.getStreet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
