/*
 * Runs the shared payment flow for the wallet screens. wePay and aliPay show a loading dialog,
 * post an exchange order to the user API and store the returned PayInfoEntity. They then hand
 * control to the Pay SDK with this object as its callback. The SDK calls onParams for the channel
 * payload and onResponse for the outcome, and success is passed to the subclass through
 * onSdkPaySuccess. Both callbacks read mPayInfoEntity, so they depend on an order request having
 * completed first.
 */
package com.evvenix.wallet.wallet;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.base.URLHelper;
import com.evvenix.lib.pay.OnPayListener;
import com.evvenix.lib.pay.Pay;
import com.evvenix.lib.pay.PayConfig;
import com.evvenix.lib.pay.impl.WePay;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.wallet.bean.PayInfoEntity;
import com.evvenix.wallet.utils.JsonUtils;

import java.util.HashMap;

public abstract class PayPresenter implements OnPayListener {
	private static final String TAG = "PayPresenter";
	/**
	 * Order from the last successful request, read by onParams and onResponse and replaced by each
	 * new order.
	 */
	private PayInfoEntity mPayInfoEntity;

	private PayView mView;

	public PayPresenter(PayView view) {
		mView = view;
	}

	/**
	 * Builds the order that also converts to gold coins, so is_exchange_goldcoin is "1" and
	 * goldcoin_price is sent. payType "1" picks the WeChat app id and any other value picks the
	 * Alipay one.
	 */
	private void requestGoldPayInfo(String payType, String id, int money,
	                                int diamondPrice, int goldcoinPrice,
	                                Response.Listener<String> listener,
	                                Response.ErrorListener errorListener) {
		HashMap<String, String> props = new HashMap<>();
		props.put("api", "exchange.applydiamondexchange");
		props.put("params[cny_price]", String.valueOf(money));
		props.put("params[diamond_price]", String.valueOf(diamondPrice));
		props.put("params[goods_id]", id);
		props.put("params[goldcoin_price]", String.valueOf(goldcoinPrice));
		props.put("params[payment_type]", payType);
		props.put("params[app_id]", "1".equals(payType) ? PayConfig
         .WE_PAY_APP_ID_KEY : PayConfig.ALI_PAY_APP_ID_KEY);
		props.put("params[is_exchange_goldcoin]", "1");
		GameApiClient.postReqWithUrl(props, TAG, listener, errorListener,
		                             false, URLHelper.USER_API_URL);
	}

	/**
	 * Builds the same order as requestGoldPayInfo but for diamonds only: goldcoin_price is sent
	 * empty and is_exchange_goldcoin is "0".
	 */
	private void requestDiamondPayInfo(String payType, String id, int money,
	                                   int diamondPrice,
	                                   Response.Listener<String> listener,
	                                   Response.ErrorListener errorListener) {

		HashMap<String, String> props = new HashMap<>();
		props.put("api", "exchange.applydiamondexchange");
		props.put("params[cny_price]", String.valueOf(money));
		props.put("params[diamond_price]", String.valueOf(diamondPrice));
		props.put("params[goods_id]", id);
		props.put("params[goldcoin_price]", "");
		props.put("params[payment_type]", payType);
		props.put("params[app_id]", "1".equals(payType) ? PayConfig
         .WE_PAY_APP_ID_KEY : PayConfig.ALI_PAY_APP_ID_KEY);
		props.put("params[is_exchange_goldcoin]", "0");
		GameApiClient.postReqWithUrl(props, TAG, listener, errorListener,
		                             false, URLHelper.USER_API_URL);
	}

	/**
	 * A goldcoinPrice of -1 selects the diamond-only order; any other value, including 0, selects
	 * the gold-coin order. Payment type "1" is sent and the SDK is started with channel 1.
	 */
	public void wePay(final Context context, String id, int money,
	                  int diamondPrice, int goldcoinPrice) {
		Response.Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onResponse(String s) {
				// Stored before Pay.pay so that the SDK's later onParams call can read it.
				mPayInfoEntity = JsonUtils.objWithData(s, PayInfoEntity.class);
				mView.hideLoadingFragmentDialog();
				Pay.setCallback(PayPresenter.this);
				Pay.pay(context, 1);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures only close the dialog and show no message.
				mView.hideLoadingFragmentDialog();
			}
		};

		mView.showLoadingFragmentDialog("正在跳转到微信支付");
		if (goldcoinPrice != -1)
			requestGoldPayInfo("1", id, money, diamondPrice, goldcoinPrice,
			                   successListener, errorListener);
		else
			requestDiamondPayInfo("1", id, money, diamondPrice,
			                      successListener, errorListener);
	}

	public void aliPay(final Context context, String id, int money,
	                   int diamondPrice, int goldcoinPrice) {
		// Unlike wePay, the dialog is shown before the listeners are built; the flow is otherwise
		// the same, with payment type "2" and SDK channel 2.
		mView.showLoadingFragmentDialog("正在跳转到支付宝支付");

		Response.Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onResponse(String s) {
				mPayInfoEntity = JsonUtils.objWithData(s, PayInfoEntity.class);
				mView.hideLoadingFragmentDialog();
				Pay.setCallback(PayPresenter.this);
				Pay.pay(context, 2);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mView.hideLoadingFragmentDialog();
			}
		};
		if (goldcoinPrice != -1)
			requestGoldPayInfo("2", id, money, diamondPrice, goldcoinPrice,
			                   successListener, errorListener);
		else
			requestDiamondPayInfo("2", id, money, diamondPrice,
			                      successListener, errorListener);
	}


	@Override
	public Object onParams(String type) {
		// Alipay takes the server's pay_info string as is, while WeChat needs it parsed into a
		// WePayEntity. Null is returned for other types or when no order is stored.
		if ("ali_pay".equals(type) && mPayInfoEntity != null) {
			return mPayInfoEntity.getPay_info();
		} else if ("we_pay".equals(type) && mPayInfoEntity != null) {
			String payInfo = mPayInfoEntity.getPay_info();
			try {
				// Maps server keys to entity fields, for example nonce to NonceStr; the app id
				// comes from PayConfig rather than the response. A parse failure shows the retry
				// toast and falls through to null.
				JSONObject obj = JsonUtils.obj(payInfo, JSONObject.class);
				WePay.WePayEntity data = new WePay.WePayEntity();
				data.setAppId(PayConfig.WE_PAY_APP_ID_KEY);
				data.setPkg(obj.getString("package"));
				data.setNonceStr(obj.getString("nonce"));
				data.setPartnerId(obj.getString("partner_id"));
				data.setPrepayId(obj.getString("prepay_id"));
				data.setTimeStamp(obj.getString("timestamp"));
				data.setSign(obj.getString("sign"));
				return data;
			} catch (Exception e) {
				e.printStackTrace();
				mView.showToast("充值失败，请重试");
			}
		}
		return null;
	}

	@Override
	public void onResponse(String type, int code) {
		// Code 10001 reaches the user only for WeChat, as the client-not-installed toast. Code
		// 10003 counts as success and forwards the stored order, and other codes are ignored.
		if (10001 == code && "we_pay".equals(type)) {
			mView.showToast("没有安装微信客户端");
		} else if (10003 == code) {
			onSdkPaySuccess(type, mPayInfoEntity);
		}
	}

	/**
	 * Called after SDK success with the SDK's type string and the order that was paid.
	 */
	protected abstract void onSdkPaySuccess(String type, PayInfoEntity entity);
}
