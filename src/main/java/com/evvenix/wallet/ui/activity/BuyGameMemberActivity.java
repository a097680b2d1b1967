/*
 * Runs the purchase screen for a monthly game membership. The user picks one of three payment
 * methods and confirms in a dialog. The screen then checks login and asks whether the account is
 * already a member, and only if not does it start the chosen payment. WeChat and Alipay go through
 * requestPayInfo, which creates an order on the server; its reply is kept in mPayInfoEntity and
 * handed to the Pay library, which calls back into onPayListener for parameters and the result.
 * Mobile payment fetches a URL and opens it in a web view. MyWalletDao results arrive in onSuccess
 * and onError, told apart by request codes 100 to 102, while 103 marks the login screen's result.
 */
package com.evvenix.wallet.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.ConfigDefine;
import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UserBean;
import com.evvenix.dialogs.AnzoUiDialog1Fragment;
import com.evvenix.dialogs.AnzoUiDialog3Fragment;
import com.evvenix.lib.pay.OnPayListener;
import com.evvenix.lib.pay.Pay;
import com.evvenix.lib.pay.PayConfig;
import com.evvenix.lib.pay.impl.WePay;
import com.evvenix.manager.AnzoUiDialogManager;
import com.evvenix.report.ui.WebViewActivity;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LoadingProgressUtil;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseActivity;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.MiguUrlBean;
import com.evvenix.wallet.bean.MiguVipBean;
import com.evvenix.wallet.bean.PayInfoEntity;
import com.evvenix.wallet.dao.MyWalletDao;
import com.evvenix.wallet.utils.JsonUtils;

import java.util.HashMap;

public class BuyGameMemberActivity extends BaseActivity implements IRequestStatusListener {
    
    /**
     * Three radio-style images; setSelectPayType gives the choice drawable to at most one of them
     * and not_selected to the other two.
     */
    private ImageView we_pay, ali_pay, mobile_pay;
    
    /**
     * These values are only compared against currentPayType; the codes sent to the server and to
     * Pay are passed separately by wePay and aliPay.
     */
    private static final int WE_PAY = 1;
    private static final int ALI_PAY = 2;
    private static final int MOBILE_PAY = 1001;
    
    /**
     * Order reply from the last requestPayInfo. onPayListener reads it when Pay asks for
     * parameters and, on a successful result, for the order id. It stays null until a pay-info
     * response has been parsed.
     */
    private PayInfoEntity mPayInfoEntity;
    
    /**
     * Set to WE_PAY in onCreate and changed only by the three method rows; pay() reads it to route
     * the payment.
     */
    private int currentPayType;
    
    private MyWalletDao mUgcDao;
    
    /**
     * Taken from the user helper at creation, and replaced when the refresh with request code 100
     * returns after a purchase has been reported.
     */
    private UserBean.UserMasterBean mUserInfo;
    
    /**
     * Shared by every request path; each path that shows it hides it again on its success, error
     * or payment result.
     */
    private LoadingProgressUtil loadingProgressUtil;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_game_member);
        setActionBar();
        setTitle("购买超级游戏会员");
        mUgcDao = new MyWalletDao();
        // The activity itself receives the DAO's results, so every mUgcDao call below lands in
        // onSuccess or onError with its request code.
        mUgcDao.setListener(this);
        we_pay = (ImageView) this.findViewById(R.id.we_pay);
        ali_pay = (ImageView) this.findViewById(R.id.ali_pay);
        mobile_pay = (ImageView) this.findViewById(R.id.mobile_pay);
        ((TextView)findViewById(R.id.name)).setText("咪咕"+GlobalDefine.APP_NAME.toUpperCase()+"掌游宝");
        this.findViewById(R.id.cancel).setOnClickListener(onClickListener);
        this.findViewById(R.id.pay).setOnClickListener(onClickListener);
        this.findViewById(R.id.we_pay_layout).setOnClickListener(onClickListener);
        this.findViewById(R.id.ali_pay_layout).setOnClickListener(onClickListener);
        this.findViewById(R.id.mobile_pay_layout).setOnClickListener(onClickListener);
        loadingProgressUtil = new LoadingProgressUtil(this);
        // Default selection. setSelectPayType must run after the three images are looked up, since
        // it sets their drawables directly.
        currentPayType = WE_PAY;
        setSelectPayType();
        mUserInfo = AppEngine.getInstance().getUserInfoHelper().getUser();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so none falls through to the base class; only the home item
        // navigates back.
        if (item.getItemId() == android.R.id.home) {
            ActivityUtils.goBack(this);
        }
        return true;
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.we_pay_layout == id) {
                currentPayType = WE_PAY;
                setSelectPayType();
            } else if (R.id.ali_pay_layout == id) {
                currentPayType = ALI_PAY;
                setSelectPayType();
            } else if (R.id.mobile_pay_layout == id) {
                currentPayType = MOBILE_PAY;
                setSelectPayType();
            } else if (R.id.cancel == id) {
                ActivityUtils.goBack(BuyGameMemberActivity.this);
            } else if (R.id.pay == id) {
                // The pay button does not pay directly: it opens a confirmation dialog, and only
                // its right button continues the flow.
                final AnzoUiDialog1Fragment rechargeDialog = AnzoUiDialogManager.initDialog1();
                rechargeDialog.setLeftButtonMessage("取消");
                rechargeDialog.setRightButtonMessage("确定");
                rechargeDialog.setContentMessage("确定要订购\n咪咕DNF掌游宝超级游戏会员吗？\n资费：20元/月");
                rechargeDialog.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rechargeDialog.dismiss();
                        
                        // 先登录
                        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                            // When not logged in, the login page opens for a result with request
                            // code 103. onActivityResult resumes at getIsMiguVip only if it
                            // returns RESULT_OK, so a cancelled login ends the flow here.
                            AppEngine.getInstance()
                                    .getTopicHelper()
                                    .gotoExternalPageForResult(BuyGameMemberActivity.this, 0,
                                    null, 103);
                            return;
                        }
                        // The membership check always runs before any payment; its reply, code
                        // 101, decides whether pay() is called at all.
                        getIsMiguVip();
                    }
                });
                rechargeDialog.showStyleDialog(BuyGameMemberActivity.this);
            }
        }
    };
    
    private OnPayListener onPayListener = new OnPayListener() {
        
        @Override
        public Object onParams(String payType) {
            // Called by the Pay library with its own type name. Alipay receives the raw pay_info
            // string, and WeChat receives a WePayEntity built from the JSON inside pay_info. Any
            // other type, or a call before an order reply exists, returns null.
            LogTool.e("onPayListener onParams");
            if ("ali_pay".equals(payType) && mPayInfoEntity != null) {
                return mPayInfoEntity.getPay_info();
            } else if ("we_pay".equals(payType) && mPayInfoEntity != null) {
                String payParamsString = mPayInfoEntity.getPay_info();
                try {
                    // The fields package, nonce, partner_id, prepay_id, timestamp and sign are
                    // copied one by one, while the app id comes from PayConfig rather than the
                    // reply. If parsing throws, the spinner is hidden, a retry toast is shown and
                    // null is returned.
                    JSONObject weChatPayEntity = JsonUtils.obj(payParamsString,
                            JSONObject.class);
                    WePay.WePayEntity payEntity = new WePay.WePayEntity();
                    payEntity.setAppId(PayConfig.WE_PAY_APP_ID_KEY);
                    payEntity.setPkg(weChatPayEntity.getString("package"));
                    payEntity.setNonceStr(weChatPayEntity.getString("nonce"));
                    payEntity.setPartnerId(weChatPayEntity.getString("partner_id"));
                    payEntity.setPrepayId(weChatPayEntity.getString("prepay_id"));
                    payEntity.setTimeStamp(weChatPayEntity.getString("timestamp"));
                    payEntity.setSign(weChatPayEntity.getString("sign"));
                    return payEntity;
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingProgressUtil.hide();
                    ToastUtil.showToast(BuyGameMemberActivity.this, "充值失败，请重试");
                }
            }
            return null;
        }
        
        @Override
        public void onResponse(String payType, int code) {
            // Every result hides the spinner. Code 10001 together with we_pay shows the
            // WeChat-not-installed toast, and 10003 sends the order id on through
            // reportPaySuccess. Any other code is only logged.
            LogTool.e("onPayListener onResponse");
            loadingProgressUtil.hide();
            if (10001 == code && "we_pay".equals(payType)) {
                ToastUtil.showToast(BuyGameMemberActivity.this, "没有安装微信客户端");
            } else if (10003 == code) {
                reportPaySuccess(mPayInfoEntity.getOrder_id());
            }
        }
    };
    
    private void pay() {
        // When the remote config value f_switch_migu_game_pay is "1", no payment request is made;
        // a retry toast is posted on the mobile_pay view to appear after 3000 ms. Otherwise
        // currentPayType picks the path, and a value matching none of the three constants does
        // nothing.
        if ("1".equals(UcmManager.getInstance().getConfig("f_switch_migu_game_pay"))) {
            mobile_pay.postDelayed(new Runnable() {
                
                @Override
                public void run() {
                    ToastUtil.showToast(BuyGameMemberActivity.this, "充值失败，请重试");
                }
            }, 3000);
        } else {
            if (currentPayType == WE_PAY) {
                wePay();
            } else if (currentPayType == ALI_PAY) {
                aliPay();
            }else if(currentPayType == MOBILE_PAY){
                // 移动支付
                getMobilePayUrl();
            }
        }
    }
    
    private void setSelectPayType() {
        // A value other than the three constants leaves all three images as they were.
        if (currentPayType == WE_PAY) {
            we_pay.setImageResource(R.drawable.choice);
            ali_pay.setImageResource(R.drawable.not_selected);
            mobile_pay.setImageResource(R.drawable.not_selected);
        } else if (currentPayType == ALI_PAY) {
            we_pay.setImageResource(R.drawable.not_selected);
            ali_pay.setImageResource(R.drawable.choice);
            mobile_pay.setImageResource(R.drawable.not_selected);
        }else if(currentPayType == MOBILE_PAY){
            we_pay.setImageResource(R.drawable.not_selected);
            ali_pay.setImageResource(R.drawable.not_selected);
            mobile_pay.setImageResource(R.drawable.choice);
        }
    }
    
    @Override
    public void onStart(int requestCode) {
        
    }
    
    @Override
    public void onError(VolleyError error, int requestCode) {
        // Only the membership check (101) and the mobile URL request (102) react to errors, by
        // hiding the spinner and showing a toast; a failed user refresh (100) is ignored.
        switch (requestCode) {
            case 101:
            case 102:
                loadingProgressUtil.hide();
                ToastUtil.showToast(BuyGameMemberActivity.this, "支付失败，请稍后重试");
                break;
        
            default:
                break;
        }
        
    }
    
    @Override
    public void onSuccess(int requestCode, BaseBean object) {
        switch (requestCode) {
            case 100:
                UserBean userBean = (UserBean) object;
                // A null response keeps the previous mUserInfo.
                if (userBean != null) {
                    mUserInfo = userBean.getData();
                }
                break;
            case 101:
                // getIsMiguVip 
                loadingProgressUtil.hide();
                // A null response or a missing data part both end the flow with the same failure
                // toast; the spinner has already been hidden.
                if (object == null) {
                    ToastUtil.showToast(BuyGameMemberActivity.this, "支付失败，请稍后重试");
                    return;
                }
                MiguVipBean bean = (MiguVipBean)object;
                MiguVipBean.MiguVipDetailBean data = bean.getData();
                if (data == null) {
                    ToastUtil.showToast(BuyGameMemberActivity.this, "支付失败，请稍后重试");
                    return;
                }
                // Only an is_vip of exactly "1" counts as a member and stops the flow through
                // showIsVipDialog; any other value, null included, goes on to pay().
                String isVip = data.getIs_vip();
                // 是vip
                if ("1".equals(isVip)) {
                    // 提示不能再订购
                    showIsVipDialog();
                    return;
                }
                // 不是vip,支付
                pay();
                break;
            case 102:
                //mobilePay
                loadingProgressUtil.hide();
                if (object == null) {
                    ToastUtil.showToast(BuyGameMemberActivity.this, "支付失败，请稍后重试");
                    return;
                }
                MiguUrlBean miguUrlBean = (MiguUrlBean)object;
                String miguPayUrl = miguUrlBean.getData();
                // An empty or null URL is treated like a failed request, so nothing is opened.
                if (TextUtils.isEmpty(miguPayUrl)) {
                    ToastUtil.showToast(BuyGameMemberActivity.this, "支付失败，请稍后重试");
                    return;
                }
                gotoMobilePay(miguPayUrl);
                break;
        }
    }
    
    /**
     * Shows the spinner when the request starts, parses the reply's data part into mPayInfoEntity,
     * registers onPayListener and then calls Pay.pay with 2. setCallback comes first because Pay
     * reports back through that listener. On a network error only the spinner is hidden, with no
     * toast.
     */
    private void aliPay() {
        requestPayInfo("2", new Response.Listener<String>() {
            
            @Override
            public void onStart() {
                loadingProgressUtil.show();
            }
            
            @Override
            public void onResponse(String response) {
                mPayInfoEntity = JsonUtils.objWithData(response, PayInfoEntity.class);
                
                Pay.setCallback(onPayListener);
                Pay.pay(BuyGameMemberActivity.this, 2);
                
            }
        }, new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProgressUtil.hide();
            }
        });
    }
    
    /**
     * Same steps as aliPay, with payment type "1" for the order and code 1 for Pay.pay.
     */
    private void wePay() {
        requestPayInfo("1", new Response.Listener<String>() {
            
            @Override
            public void onStart() {
                loadingProgressUtil.show();
            }
            
            @Override
            public void onResponse(String response) {
                mPayInfoEntity = JsonUtils.objWithData(response, PayInfoEntity.class);
                
                Pay.setCallback(onPayListener);
                Pay.pay(BuyGameMemberActivity.this, 1);
                
            }
        }, new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingProgressUtil.hide();
            }
        });
    }
    
    /**
     * Builds the migu.createdeal order request. The price parameter depends on the API type: "1"
     * when ConfigDefine.getAPI_TYPE() is "0" or "1", and "2000" for any other value. The app id
     * follows payType: "1" uses the WeChat key, and anything else uses the Alipay key.
     */
    private void requestPayInfo(String payType, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "migu.createdeal");
        params.put("params[goods]", "游戏会员");
        if ("0".equals(ConfigDefine.getAPI_TYPE()) || "1".equals(ConfigDefine.getAPI_TYPE())) {
            params.put("params[cny_price]", "1");
        } else {
            params.put("params[cny_price]", "2000");
        }
        params.put("params[payment_type]", payType);
        params.put("params[app_id]",
                "1".equals(payType) ? PayConfig.WE_PAY_APP_ID_KEY : PayConfig.ALI_PAY_APP_ID_KEY);
        GameApiClient.post(params, "BuyAvatarMemberActivity", listener, errorListener, false);
    }
    
    /**
     * Sends the order id to migu.uploadorder. Only a successful reply shows the toast and the
     * confirmation dialog and triggers requestUserInfo; an error is dropped without any message.
     */
    private void reportPaySuccess(String orderId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "migu.uploadorder");
        params.put("params[orderId]", orderId);
        GameApiClient.post(params, "BuyAvatarMemberActivity", new Response.Listener<String>() {
            
            @Override
            public void onStart() {
                
            }
            
            @Override
            public void onResponse(String response) {
                // 支付成功，弹框提示订购成功
                ToastUtil.showToast(BuyGameMemberActivity.this, "购买成功!");
                final AnzoUiDialog3Fragment dialog3Fragment = new AnzoUiDialog3Fragment();
                dialog3Fragment.setButtonText("确认");
                dialog3Fragment.setContentMessage("成功订购,咪咕"+GlobalDefine.APP_NAME+"掌游宝超级游戏会员");
                dialog3Fragment.setButtonClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        dialog3Fragment.dismiss();
                    }
                });
                dialog3Fragment.showStyleDialog(BuyGameMemberActivity.this);
                
                // 请求新的用户数据
                requestUserInfo();
            }
        }, new Response.ErrorListener() {
            
            @Override
            public void onErrorResponse(VolleyError error) {
                
            }
        }, false);
    }
    
    /**
     * Sends an empty parameter map; the result arrives in onSuccess as code 100 and replaces
     * mUserInfo.
     */
    private void requestUserInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        mUgcDao.geMyUserInfo(params, "BuyAvatarMemberActivity", 100, false);
    }
    
    private void getIsMiguVip() {
        // The request is enqueued before the spinner is shown; onSuccess or onError for code 101
        // hides it again.
        mUgcDao.getIsMiguVip("BuyAvatarMemberActivity", 101, false);
        loadingProgressUtil.show();
    }
    
    private void getMobilePayUrl(){
        // The reply comes back as code 102 in onSuccess, which opens the URL through
        // gotoMobilePay.
        mUgcDao.getMiguPayUrl("BuyAvatarMemberActivity", 102, false);
        loadingProgressUtil.show();
    }

    
    private void gotoMobilePay(String payUrl){
        // Opens the URL in WebViewActivity as a third-party page without its menu. No result is
        // awaited, so this screen does not learn the outcome of a mobile payment.
        Bundle bundle = new Bundle();
        bundle.putString("VIEWTEMPLET_PARAM_WEBURL", payUrl);
        bundle.putBoolean("IS_THIRD_URL", true);
        bundle.putBoolean("IS_SHOW_MENU", false);
        ActivityUtils.next(BuyGameMemberActivity.this, WebViewActivity.class, bundle);
    }
    
    private void showIsVipDialog() {
        // already vip dialog
        final AnzoUiDialog3Fragment isVipDialog = AnzoUiDialogManager.initDialog3();
        isVipDialog.setContentMessage(getResources().getString(R.string.wallet_migu_vip));
        isVipDialog.setButtonText(getResources().getString(R.string.positive_button));
        // The button both dismisses the dialog and leaves the screen, since an existing member is
        // not offered the purchase again.
        isVipDialog.setButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isVipDialog.dismiss();
                ActivityUtils.goBack(BuyGameMemberActivity.this);
            }
        });
        isVipDialog.showStyleDialog(this);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is dropped before the request code is checked; only an
        // OK return from login (103) resumes the membership check.
        if (resultCode != RESULT_OK) {
            return;
        }
        else if (requestCode == 103) {
            getIsMiguVip();
        }
    }
    
    @Override
    public void onDestroy() {
        // Pay was given onPayListener through setCallback during payment; Pay.destroy runs on
        // teardown, before the base class's own onDestroy.
        Pay.destroy();
        super.onDestroy();
    }
    
}
