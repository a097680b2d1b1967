/*
 * Handles the VIP flow against the user server: reading membership state, reporting a visit to the
 * VIP home page, listing products, placing an order and querying an order's result. Each method
 * builds a fresh parameter map and posts it with postUserServer, passing on the caller's cache
 * flag. Except for the visit report, each forwards start, parsed bean or error to the inherited
 * listener under the caller's requestCode. Empty bodies become onSuccess with null.
 * checkBuyVipResult sends an order id, payment type and signature to vip.query and reads back a
 * VipBuyResultBean.
 */
package com.evvenix.module.user.dao;

import android.text.TextUtils;

import com.evvenix.module.user.bean.VipBuyBean;
import com.evvenix.module.user.bean.VipBuyResultBean;
import com.evvenix.module.user.bean.VipGoodsBean;
import com.evvenix.module.user.bean.VipInfoBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class UserVipDao extends BaseDao {
	/**
	 * Only the api name is sent; the reply is read as a VipInfoBean.
	 */
	public void getVipStateInfo(final int requestCode, String fragmentTag, boolean isUseCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", "vip.info");
		GameApiClient.postUserServer(params, fragmentTag, new Response.Listener<String>() {
			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					VipInfoBean bean = (VipInfoBean) parseJsonObject(response, VipInfoBean.class);
					mIRequestStatusListener.onSuccess(requestCode, bean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mIRequestStatusListener.onError(error, requestCode);
			}
		}, isUseCache);
	}

	/**
	 * Every callback here is empty, so the listener never hears onStart, success or error for this
	 * report.
	 */
	public void enterVipReport(final int requestCode, String fragmentTag, boolean isUseCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", "vip.homepv");
		GameApiClient.postUserServer(params, fragmentTag, new Response.Listener<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onResponse(String response) {

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}, isUseCache);
	}

	/**
	 * Product list request parsed as a VipGoodsBean; isUseCache is forwarded unchanged.
	 */
	public void getVipGoods(final int requestCode, String fragmentTag, boolean isUseCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", "vip.productlist");
		GameApiClient.postUserServer(params, fragmentTag, new Response.Listener<String>() {
			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					VipGoodsBean bean = (VipGoodsBean) parseJsonObject(response, VipGoodsBean.class);
					mIRequestStatusListener.onSuccess(requestCode, bean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mIRequestStatusListener.onError(error, requestCode);
			}
		}, isUseCache);
	}

	/**
	 * Every order field except paymentType arrives as a string and is stored as given; null
	 * strings go into the map unchanged.
	 */
	public void buyVip(final int requestCode, String fragmentTag, String appId, String bonusNum, String bonusType,
					   String duration, int paymentType, String productId, String rmb, boolean isUseCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", "vip.buy");
		params.put("params[app_id]", appId);
		params.put("params[bonus_num]", bonusNum);
		params.put("params[bonus_type]", bonusType);
		params.put("params[duration]", duration);
		// paymentType is the only int, so it is turned into text first, for example 2 becomes "2".
		params.put("params[payment_type]", String.valueOf(paymentType));
		params.put("params[product_id]", productId);
		params.put("params[rmb]", rmb);
		GameApiClient.postUserServer(params, fragmentTag, new Response.Listener<String>() {
			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					VipBuyBean bean = (VipBuyBean) parseJsonObject(response, VipBuyBean.class);
					mIRequestStatusListener.onSuccess(requestCode, bean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mIRequestStatusListener.onError(error, requestCode);
			}
		}, isUseCache);
	}

	/**
	 * Sends the client's own payment status with the order details to vip.query; both int
	 * arguments are converted with String.valueOf before posting.
	 */
	public void checkBuyVipResult(final int requestCode, String fragmentTag, int clinentPayStatus, String orderId,
								  int paymentType, String signature, boolean isUseCache) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("api", "vip.query");
		params.put("params[client_pay_status]", String.valueOf(clinentPayStatus));
		params.put("params[order_id]", orderId);
		params.put("params[payment_type]", String.valueOf(paymentType));
		params.put("params[signature]", signature);
		GameApiClient.postUserServer(params, fragmentTag, new Response.Listener<String>() {
			@Override
			public void onStart() {
				mIRequestStatusListener.onStart(requestCode);
			}

			@Override
			public void onResponse(String response) {
				if (!TextUtils.isEmpty(response)) {
					// The result reply has its own bean type, separate from the VipBuyBean
					// returned when the order is placed.
					VipBuyResultBean bean = (VipBuyResultBean) parseJsonObject(response, VipBuyResultBean.class);
					mIRequestStatusListener.onSuccess(requestCode, bean);
				} else {
					mIRequestStatusListener.onSuccess(requestCode, null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				mIRequestStatusListener.onError(error, requestCode);
			}
		}, isUseCache);
	}
}
