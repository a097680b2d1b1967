/*
 * Presenter for the diamond recharge screen. It loads the diamond packages into the view. After
 * PayPresenter reports a successful SDK payment, it asks the server to confirm the order before
 * showing success. Every call goes to the user API and drives either the view's page state or its
 * loading dialog.
 */
package com.evvenix.wallet.wallet.diamond;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.wallet.bean.DiamondSelectEntity;
import com.evvenix.wallet.bean.PayInfoEntity;
import com.evvenix.wallet.utils.JsonUtils;
import com.evvenix.wallet.wallet.PayPresenter;

import java.util.HashMap;

public class DiamondPresenter extends PayPresenter implements
		DiamondContract.Presenter {
	private static final String TAG = "DiamondPresenter";
	/**
	 * Holds the same object as the superclass's view, kept under the wider DiamondContract type
	 * for the screen-specific calls.
	 */
	private DiamondContract.View mView;

	public DiamondPresenter(DiamondContract.View view) {
		super(view);
		mView = view;
	}

	@Override
	public void start() {

	}

	@Override
	public void requestDiamondRecharge() {
		// Switches the page to loading; each outcome below ends in stateFail or, through
		// setDiamondRecharge, the normal state.
		mView.stateLoading();
		HashMap<String, String> props = new HashMap<>();
		props.put("api", "exchange.diamondlistforexchange");
		GameApiClient.postReqWithUrl(props, TAG,
		                             new Response.Listener<String>() {

			                             @Override
			                             public void onStart() {

			                             }

			                             @Override
			                             public void onResponse(String s) {
				                             DiamondSelectEntity data = null;
				                             try {
					                             data = JsonUtils.objWithData(s, DiamondSelectEntity.class);

					                             // Null data and any exception while parsing or
					                             // iterating both show the failure state instead of
					                             // the list.
					                             if (data == null) {
						                             mView.stateFail();
					                             } else {
						                             // Ends as the index of the first entry flagged
						                             // selected, so flags [false, true, false] give 1.
						                             // With no flagged entry it equals the list size, and
						                             // an empty list gives 0.
						                             int selectPosition = 0;
						                             for
								                             (DiamondSelectEntity.Entry entry :
										                             data.getList()) {
							                             if (entry.isSelected()) {
								                             break;
							                             }
							                             selectPosition++;
						                             }

						                             mView.setDiamondRecharge(data, selectPosition);
					                             }
				                             } catch (Exception e) {
					                             e.printStackTrace();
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

	private void payFailToast() {
		mView.showToast("充值失败，请重试");
	}


	@Override
	protected void onSdkPaySuccess(String type, PayInfoEntity entity) {
		// Alipay maps to client status "9000" and payment type "2"; any other type is sent as
		// WeChat with "0" and "1".
		boolean ali = "ali_pay".equals(type);
		String client_pay_status = ali ? "9000" : "0";
		String payType = ali ? "2" : "1";
		requestValidatePay(entity.getOrder_id(), client_pay_status, payType,
		                   entity.getSignature());
	}

	/**
	 * Asks the server whether the order was paid, identified by the order id and signature from
	 * the stored PayInfoEntity.
	 */
	private void requestValidatePay(String id, String status, String payType,
	                                String sign) {
		mView.showLoadingFragmentDialog("正在充值，请稍后");
		HashMap<String, String> props = new HashMap<>();
		props.put("api", "exchange.querydiamondexchange");
		props.put("params[client_pay_status]", status);
		props.put("params[order_id]", id);
		props.put("params[payment_type]", payType);
		props.put("params[signature]", sign);
		GameApiClient.postReqWithUrl(props, TAG,
		                             new Response.Listener<String>() {

			                             @Override
			                             public void onStart() {

			                             }

			                             @Override
			                             public void onResponse(String s) {

				                             try {
					                             JSONObject obj = JsonUtils.objWithData
							                             (s, JSONObject.class);
					                             // A missing data object is turned into an exception
					                             // so that it gets the same failure toast as a parse
					                             // error.
					                             if (obj == null) {
						                             throw new NullPointerException();
					                             }
					                             boolean has_redpkg = obj.getBooleanValue("has_redpacket");
					                             int redpkg_number = obj.getIntValue
							                             ("redpacket_number");
					                             int status = obj.getIntValue("status");
					                             // Only status 1 counts as success; any other value
					                             // shows the retry toast.
					                             if (status == 1) {
						                             mView.showRechargeSuccessDialog(has_redpkg,
						                                                             redpkg_number);
					                             } else {
						                             payFailToast();
					                             }
				                             } catch (Exception e) {
					                             e.printStackTrace();
					                             payFailToast();
				                             } finally {
					                             // Runs on success, rejection and exception alike, so
					                             // the dialog opened at the start of the request
					                             // closes.
					                             mView.hideLoadingFragmentDialog();
				                             }
			                             }
		                             }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors close the dialog without a toast.
						mView.hideLoadingFragmentDialog();
					}
				}, false, URLHelper.USER_API_URL);
	}

}
