package com.evvenix.module.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.BaseBean;
import com.evvenix.lib.pay.OnPayListener;
import com.evvenix.lib.pay.Pay;
import com.evvenix.lib.pay.PayCode;
import com.evvenix.lib.pay.PayConfig;
import com.evvenix.lib.pay.PayPlatform;
import com.evvenix.lib.pay.impl.WePay;
import com.evvenix.module.user.R;
import com.evvenix.module.user.bean.VipBuyBean;
import com.evvenix.module.user.bean.VipBuyResultBean;
import com.evvenix.module.user.bean.VipGoodsBean;
import com.evvenix.module.user.dao.UserVipDao;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Buys VIP: the products of vip.productlist, paid with WeChat Pay or Alipay. vip.buy creates the
 * order, the pay library is handed its pay_info, and only a payment the library reports as
 * PayCode.SUCCESS is confirmed with vip.query.
 */
public class VipPayActivity extends BaseActivity implements IRequestStatusListener {

    private static final String TAG = "VipPayActivity";
    private static final int TASK_GOODS = 100;
    private static final int TASK_BUY = 101;
    private static final int TASK_QUERY = 102;

    private final List<VipGoodsBean.VipGoodsDetailBean> mGoods = new ArrayList<VipGoodsBean.VipGoodsDetailBean>();
    private ArrayAdapter<String> mAdapter;
    private ListView mList;
    private UserVipDao mVipDao;
    /**
     * Set again on each buy, so the confirmation query reports the type that was actually paid
     * with.
     */
    private int mPayType = Pay.WE_PAY;
    /**
     * The last order vip.buy returned. onParams and onResponse both read it.
     */
    private VipBuyBean.VipOrderBean mOrder;

    private final OnPayListener mPayListener = new OnPayListener() {
        @Override
        public Object onParams(String platform) {
            // With no order, the pay library gets null params.
            if (mOrder == null) {
                return null;
            }
            // Alipay takes pay_info as it is. WeChat Pay needs its fields parsed out of pay_info
            // as JSON.
            if (PayPlatform.ALI_PAY.equals(platform)) {
                return mOrder.getPay_info();
            }
            try {
                JSONObject data = JSONObject.parseObject(mOrder.getPay_info());
                WePay.WePayEntity entity = new WePay.WePayEntity();
                // The app id comes from PayConfig, not from the order.
                entity.setAppId(PayConfig.WE_PAY_APP_ID_KEY);
                entity.setPkg(data.getString("package"));
                entity.setNonceStr(data.getString("nonce"));
                entity.setPartnerId(data.getString("partner_id"));
                entity.setPrepayId(data.getString("prepay_id"));
                entity.setTimeStamp(data.getString("timestamp"));
                entity.setSign(data.getString("sign"));
                return entity;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public void onResponse(String platform, int code) {
            // Only a library SUCCESS triggers vip.query. The server's status then decides whether
            // the purchase counts.
            if (code == PayCode.SUCCESS && mOrder != null) {
                mVipDao.checkBuyVipResult(TASK_QUERY, TAG, 1, mOrder.getOrder_id(), mPayType,
                        mOrder.getSignature(), false);
            } else if (code == PayCode.NO_INSTALL && PayPlatform.WE_PAY.equals(platform)) {
                ToastUtil.showToast(VipPayActivity.this, getString(R.string.user_pay_no_wechat));
            } else {
                ToastUtil.showToast(VipPayActivity.this, getString(R.string.user_vip_pay_failed));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.user_vip_pay_title));
        setContentView(R.layout.activity_vip_pay);
        mList = (ListView) findViewById(R.id.vip_goods_list);
        // getCheckedItemPosition in buy only reports a row in a choice mode.
        mList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice);
        mList.setAdapter(mAdapter);
        findViewById(R.id.vip_pay_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(Pay.WE_PAY);
            }
        });
        findViewById(R.id.vip_pay_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy(Pay.ALI_PAY);
            }
        });
        mVipDao = new UserVipDao();
        mVipDao.setListener(this);
        mVipDao.getVipGoods(TASK_GOODS, TAG, false);
    }

    private void buy(int payType) {
        int position = mList.getCheckedItemPosition();
        // INVALID_POSITION means nothing is checked. The size check covers a checked row whose
        // goods were cleared by a reload.
        if (position == AdapterView.INVALID_POSITION || position >= mGoods.size()) {
            ToastUtil.showToast(this, getString(R.string.user_vip_choose_goods));
            return;
        }
        // Stored before the request, so the pay call and the later query use the same type.
        mPayType = payType;
        VipGoodsBean.VipGoodsDetailBean goods = mGoods.get(position);
        mVipDao.buyVip(TASK_BUY, TAG, goods.getApp_id(), goods.getBonus_num(), goods.getBonus_type(),
                goods.getDuration(), payType, goods.getProduct_id(), goods.getRmb(), false);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        switch (requestCode) {
            case TASK_GOODS:
                // mGoods and the adapter rows must stay parallel by index, so both are cleared and
                // filled together.
                mGoods.clear();
                mAdapter.clear();
                if (bean instanceof VipGoodsBean && ((VipGoodsBean) bean).getData() != null) {
                    for (VipGoodsBean.VipGoodsDetailBean goods : ((VipGoodsBean) bean).getData()) {
                        mGoods.add(goods);
                        mAdapter.add(getString(R.string.user_vip_goods_item, goods.getName(), goods.getRmb()));
                    }
                }
                break;
            case TASK_BUY:
                // A failed or empty reply sets mOrder to null, so a later pay callback cannot
                // confirm the previous order.
                mOrder = bean instanceof VipBuyBean ? ((VipBuyBean) bean).getData() : null;
                if (mOrder == null || TextUtils.isEmpty(mOrder.getPay_info())) {
                    ToastUtil.showToast(this, getString(R.string.user_vip_pay_failed));
                    return;
                }
                // The callback is registered before paying, because onParams supplies the order
                // data to the library.
                Pay.setCallback(mPayListener);
                Pay.pay(this, mPayType);
                break;
            case TASK_QUERY:
                boolean paid = bean instanceof VipBuyResultBean && ((VipBuyResultBean) bean).getData() != null
                        && ((VipBuyResultBean) bean).getData().isStatus();
                ToastUtil.showToast(this, getString(paid ? R.string.user_vip_pay_success : R.string.user_vip_pay_failed));
                if (paid) {
                    // The activity stays open after a failed check, so the user can retry.
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        ToastUtil.showToast(this, getString(R.string.user_request_failed));
    }

    @Override
    public void onDestroy() {
        // mPayListener belongs to this activity and was passed to Pay.setCallback. Pay.destroy
        // runs before the activity is torn down.
        Pay.destroy();
        super.onDestroy();
    }
}
