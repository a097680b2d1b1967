package com.evvenix.wallet.dao;

import android.text.TextUtils;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.bean.UserBean;
import com.evvenix.wallet.bean.CurrencyInfoBean;
import com.evvenix.wallet.bean.MiguUrlBean;
import com.evvenix.wallet.bean.MiguVipBean;

import java.util.HashMap;

/**
 * Wallet calls on the user server: the user's coins, the user's info and the Migu game-member
 * pages. Each result goes to the listener under the caller's request code; an empty body arrives as
 * a null bean.
 */
public class MyWalletDao extends BaseDao {

    /**
     * Writes "api" into the caller's map, replacing any earlier value, so params must be non-null.
     * The callbacks use mIRequestStatusListener without a null check, so setListener has to come
     * first.
     */
    public void geMyUserInfo(HashMap<String, String> params, String requestTag, final int requestCode, boolean isCache) {
        params.put("api", "user.getuserinfo");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // An empty body reaches the listener as a null bean through onSuccess, not
                // onError. Listeners must check for null.
                UserBean bean = TextUtils.isEmpty(response) ? null : (UserBean) parseJsonObject(response, UserBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Unlike geMyUserInfo, this builds its own map, so the caller supplies no parameters.
     */
    public void getCoinsInfo(final int requestCode, String requestTag, boolean isCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "coins.info");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CurrencyInfoBean bean = TextUtils.isEmpty(response) ? null : (CurrencyInfoBean) parseJsonObject(response, CurrencyInfoBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    public void getIsMiguVip(String requestTag, final int requestCode, boolean isCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "migu.isvip");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // Even a failed lookup with an empty body arrives as onSuccess with null, not as
                // an error.
                MiguVipBean bean = TextUtils.isEmpty(response) ? null : (MiguVipBean) parseJsonObject(response, MiguVipBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * getMiguPayUrl and getMiguGameUrl both deliver a MiguUrlBean. A listener serving both must
     * tell them apart by requestCode.
     */
    public void getMiguPayUrl(String requestTag, final int requestCode, boolean isCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "migu.payurl");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                MiguUrlBean bean = TextUtils.isEmpty(response) ? null : (MiguUrlBean) parseJsonObject(response, MiguUrlBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Same reply shape as getMiguPayUrl, differing only in the "api" value sent.
     */
    public void getMiguGameUrl(String requestTag, final int requestCode, boolean isCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "migu.gameurl");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                MiguUrlBean bean = TextUtils.isEmpty(response) ? null : (MiguUrlBean) parseJsonObject(response, MiguUrlBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isCache);
    }

    /**
     * Cancels the requests sent under this tag.
     */
    public void onDestroy(String requestTag) {
        // Pass the same tag the requests were sent with. Requests sent under other tags are left
        // alone.
        GameApiClient.cancelPost(requestTag);
    }
}
