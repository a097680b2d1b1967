/*
 * Handles the gold-coin screen's network calls and passes the results to the view. Loading tiers
 * posts one request and hands the view the list plus the index of the first entry flagged as
 * selected. A diamond-for-gold exchange takes two requests: one applies for an order, and the next
 * submits its order id, channel, trade type and signature, then reloads the tiers on success. A
 * paid recharge closes the gold pay dialog and hands off to the base class's payment flow. After
 * an SDK success it asks the server to validate the payment. Each exchange and validation
 * response, error or exception ends by hiding the loading dialog.
 */
package com.evvenix.wallet.wallet.gold;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.wallet.bean.GoldSelectEntity;
import com.evvenix.wallet.bean.PayInfoEntity;
import com.evvenix.wallet.utils.JsonUtils;
import com.evvenix.wallet.wallet.PayPresenter;

import java.util.HashMap;
import java.util.Map;

public class GoldPresenter extends PayPresenter implements GoldContract.Presenter {

    private static final String TAG = "GoldPresenter";
    /**
     * The same object given to the base class, held with the gold view type so that gold-only
     * callbacks can be called.
     */
    private GoldContract.View mView;

    public GoldPresenter(GoldContract.View view) {
        super(view);
        mView = view;
    }

    /**
     * 获取金币充值档位
     */
    @Override
    public void requestGoldRecharge() {
        // The response handling below always ends in either setGoldRecharge or stateFail.
        mView.stateLoading();
        Map<String, String> params = new HashMap<>();
        params.put("api", "exchange.goldcoinlistforexchange");
        GameApiClient.postReqWithUrl(params, TAG, new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                GoldSelectEntity list = JsonUtils.objWithData(response, GoldSelectEntity.class);
                // A parse failure or a missing list is treated like a network error and shows the
                // fail state.
                if (list != null && list.getList() != null) {
                    // Counts the entries before the first one flagged as selected: flags [no, yes,
                    // yes] give 1, and with none flagged the count ends equal to the list size.
                    int selectIndex = 0;
                    for (GoldSelectEntity.Entry entry : list.getList()) {
                        if (entry.isSelected()) {
                            break;
                        } else {
                            selectIndex++;
                        }
                    }
                    mView.setGoldRecharge(list, selectIndex);
                } else {
                    mView.stateFail();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.stateFail();
            }
        }, false, URLHelper.USER_API_URL);
    }

    /**
     * 兑换金币接口
     *
     * @param goodsId 充值项目ID
     * @param money   金币价格
     * @param diamond 钻石价格
     */
    @Override
    public void requestRechargeGold(String goodsId, int money, int diamond) {
        // The second argument is sent as goldcoin_price and the third as diamond_price, whatever
        // names the interface gives them. The server's order fields are then passed straight on to
        // goldExchange.
        requestGoldExchange(goodsId, money, diamond, new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JsonUtils.objWithData(response, JSONObject.class);
                // A null parse result throws here and is caught below as a failed exchange. That
                // path shows a toast and hides the loading dialog, because goldExchange is never
                // reached to do it.
                try {
                    String orderId = jsonObject.getString("order_id");
                    String channelCode = jsonObject.getString("channel_code");
                    String tradeTypeCode = jsonObject.getString("trade_type_code");
                    String signature = jsonObject.getString("signature");
                    goldExchange(orderId, channelCode, tradeTypeCode, signature);
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showToast("兑换失败，请重试");
                    mView.hideLoadingFragmentDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.hideLoadingFragmentDialog();
            }
        });
    }

    /**
     * 第三步，兑换金币
     */
    private void goldExchange(String orderId, String channelCode, String tradeTypeCode, String signature) {
        Map<String, String> params = new HashMap<>();
        params.put("api", "exchange.goldcoinexchange");
        params.put("params[channel_code]", String.valueOf(channelCode));
        params.put("params[trade_type_code]", String.valueOf(tradeTypeCode));
        params.put("params[order_id]", orderId);
        params.put("params[signature]", signature);
        GameApiClient.postReqWithUrl(params, TAG, new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = JsonUtils.objWithData(response, JSONObject.class);
                    // getIntValue returns 0 for an absent key, so a missing status counts as
                    // failure and missing amounts as 0.
                    int status = jsonObject.getIntValue("status");
                    int goldNum = jsonObject.getIntValue("goldcoin_number");
                    int diamond = jsonObject.getIntValue("model_number");
                    int redNum = jsonObject.getIntValue("redpacket_number");
                    boolean hasRedPkg = redNum > 0;
                    if (status == 1) {
                        // true marks an exchange with no payment, so the yuan amount is 0 and
                        // model_number fills the diamond slot. Reloading the tiers afterwards
                        // refreshes the list.
                        mView.showRechargeSuccessDialog(true, 0, goldNum, diamond, hasRedPkg, redNum);
                        requestGoldRecharge();
                    } else {
                        mView.showToast("兑换失败，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showToast("兑换失败，请重试");
                } finally {
                    // Runs on success, failure and exception alike, so the loading dialog never
                    // stays up after a response.
                    mView.hideLoadingFragmentDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.hideLoadingFragmentDialog();
            }
        }, false, URLHelper.USER_API_URL);

    }

    /**
     * 第二步申请金币兑换订单
     */
    private void requestGoldExchange(String goodsId, int price, int diamond, Response.Listener successListener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("api", "exchange.applygoldcoinexchange");
        params.put("params[diamond_price]", String.valueOf(diamond));
        params.put("params[goldcoin_price]", String.valueOf(price));
        params.put("params[goods_id]", goodsId);
        // The caller's listeners receive the raw server response, so parsing and error handling
        // belong to the caller.
        GameApiClient.postReqWithUrl(params, TAG, successListener, errorListener, false, URLHelper.USER_API_URL);
    }

    /**
     * 微信支付宝支付失败
     */
    private void payFail() {
        mView.showToast("充值失败，请重试");
    }

    @Override
    protected void onSdkPaySuccess(String payMethod, PayInfoEntity entity) {
        // Any method other than "ali_pay" takes the other branch, sending payment type "1" with
        // success code "0". "ali_pay" sends type "2" with "9000".
        boolean isAli = "ali_pay".equals(payMethod);
        String paymentType = isAli ? "2" : "1";
        String payStatus = isAli ? "9000" : "0";// 微信成功的标志为0
        requestValidatePay(entity.getOrder_id(), payStatus, paymentType, entity.getSignature());
    }

    @Override
    public void wePay(Context context, String categoryName, int price, int goldNum, int amount) {
        // The gold pay dialog is closed before the base class starts the payment, and aliPay below
        // does the same.
        mView.hideGoldPayFragmentDialog();
        super.wePay(context, categoryName, price, goldNum, amount);
    }

    @Override
    public void aliPay(Context context, String categoryName, int price, int goldNum, int amount) {
        mView.hideGoldPayFragmentDialog();
        super.aliPay(context, categoryName, price, goldNum, amount);
    }

    /**
     * 第四步，微信，支付宝支付调起成功后，调用后台接口验证支付结果
     *
     * @param orderId           订单号
     * @param clientPayStatus   客户端支付状态
     * @param paymentType       支付平台类型
     * @param signature         签名
     */
    private void requestValidatePay(String orderId, String clientPayStatus, String paymentType, String signature) {
        // The loading dialog shown here is hidden by either the finally block or the error
        // listener below.
        mView.showLoadingFragmentDialog("正在充值，请稍后");
        Map<String, String> params = new HashMap<>();
        params.put("api", "exchange.querydiamondexchange");
        params.put("params[client_pay_status]", clientPayStatus);
        params.put("params[order_id]", orderId);
        params.put("params[payment_type]", paymentType);
        params.put("params[signature]", signature);
        GameApiClient.postReqWithUrl(params, TAG, new Response.Listener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = JsonUtils.objWithData(response, JSONObject.class);
                    // Throwing here routes a null parse into the catch, which gives it the same
                    // toast as any other failure.
                    if (jsonObject == null) {
                        throw new NullPointerException();
                    }
                    int status = jsonObject.getIntValue("status");
                    int goldNum = jsonObject.getIntValue("goldcoin_number");
                    int diamond = jsonObject.getIntValue("diamond_number");
                    int modelNumber = jsonObject.getIntValue("model_number");
                    int redNum = jsonObject.getIntValue("redpacket_number");
                    boolean hasRedPkg = redNum > 0;
                    // Status 1 reports a full success. Status 2 means diamonds were credited but
                    // the gold exchange failed. Anything else, including a missing status read as
                    // 0, is a plain failure.
                    if (status == 1) {             //status 1兑换金币成功
                        // false marks a paid recharge; diamond_number goes in the rmb position and
                        // model_number in the diamond position.
                        mView.showRechargeSuccessDialog(false, diamond, goldNum, modelNumber, hasRedPkg, redNum);
                    } else if (status == 2) {  // 钻石充值成功，兑换金币失败
                        mView.showToast("钻石充值成功，兑换金币失败");
                    } else {
                        mView.showToast("充值失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.showToast("充值失败");
                } finally {
                    mView.hideLoadingFragmentDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mView.hideLoadingFragmentDialog();
            }
        }, false, URLHelper.USER_API_URL);
    }

    /**
     * Nothing is loaded on start; the tiers load only when requestGoldRecharge is called.
     */
    @Override
    public void start() {

    }

}
