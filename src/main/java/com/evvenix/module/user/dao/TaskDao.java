/*
 * Requests coin, free-gain and task data and passes each parsed bean to the inherited listener
 * under requestCode. Coin names, the reward list, claiming a free coin, task palm data and task
 * descriptions go through postReqWithUrl to USER_API_URL or ADVERT_API_URL. Coin info goes through
 * postUserServer. getCoinsName, getRewardCoinsList and getFreeCoin forward no onStart, so from
 * them the listener sees only success or error. onDestroy cancels by tag and then clears the
 * listener, and no response is checked for emptiness before parsing.
 */
package com.evvenix.module.user.dao;

import android.content.Context;

import com.evvenix.base.URLHelper;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.CoinsBean;
import com.evvenix.wallet.bean.CurrencyNameBean;
import com.evvenix.module.user.bean.FreeCoinListBean;
import com.evvenix.module.user.bean.TaskDescBean;
import com.evvenix.module.user.bean.TaskPalmBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class TaskDao extends BaseDao {

    private Context mContext;

    public TaskDao(Context ct) {
        this.mContext = ct;
    }

    public void getCoinsName(final HashMap<String, String> params, final int requestCode) {
        // The api name is written into the caller's map. The request tag is the same string, so
        // cancelling with "coins.nametype" drops this request.
        params.put("api", "coins.nametype");
        // false is passed for the flag that other methods take as needAuth or isSign, so this call
        // never uses it.
        GameApiClient.postReqWithUrl(params, "coins.nametype", new Response.Listener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                CurrencyNameBean nameBean = parseJsonObject(response, CurrencyNameBean.class);
                mIRequestStatusListener.onSuccess(requestCode, nameBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, false, URLHelper.USER_API_URL);
    }

    public void getCoinsInfo(final HashMap<String, String> params, final int requestCode) {
        params.put("api", "coins.info");
        // The tag again equals the api name. Unlike getCoinsName, this call goes to the user
        // server and does forward onStart.
        GameApiClient.postUserServer(params, "coins.info", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CoinsBean coinsBean = parseJsonObject(response, CoinsBean.class);
                mIRequestStatusListener.onSuccess(requestCode, coinsBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    public void getRewardCoinsList(final int requestCode, String postTag, boolean needAuth) {
        // A fresh map is built here, so the caller contributes only the tag and needAuth, and
        // needAuth is passed as the flag.
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "freegains.list");
        GameApiClient.postReqWithUrl(params, postTag, new Response.Listener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                FreeCoinListBean freeCoinListBean = parseJsonObject(response, FreeCoinListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, freeCoinListBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, needAuth, URLHelper.USER_API_URL);
    }

    public void getFreeCoin(final int requestCode, String postTag, String itemData, boolean needAuth) {
        HashMap<String, String> params = new HashMap<>();
        // itemData is sent under the literal key "params[fgId]". For example, itemData "12" posts
        // params[fgId]=12 together with api=freegains.get.
        params.put("params[fgId]", itemData);
        params.put("api", "freegains.get");
        GameApiClient.postReqWithUrl(params, postTag, new Response.Listener<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(String response) {
                BooleanBean bean = parseJsonObject(response, BooleanBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, needAuth, URLHelper.USER_API_URL);
    }

    public void getTaskPalmBean(final HashMap<String, String> params, final int requestCode, String postTag) {
        // The api name comes from a URLHelper constant and is posted to ADVERT_API_URL with the
        // flag fixed to false.
        params.put("api", URLHelper.METHOD_ADVERT_TASK_PALMBEAN);
        GameApiClient.postReqWithUrl(params, postTag, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                TaskPalmBean taskPalmBean = parseJsonObject(response, TaskPalmBean.class);
                mIRequestStatusListener.onSuccess(requestCode, taskPalmBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, false, URLHelper.ADVERT_API_URL);
    }

    public void onDestroy(String postTag) {
        // Pending requests under postTag are cancelled before the listener is cleared.
        GameApiClient.cancelPost(postTag);
        // Callbacks read mIRequestStatusListener only when they fire, so a listener must be set
        // again before this DAO issues further requests.
        mIRequestStatusListener = null;
    }

    public void getTaskDesc(final int requestCode, String postTag,
                            boolean isSign) {
        // A fresh map is built with only the api name. isSign decides the flag, and the request
        // goes to ADVERT_API_URL like getTaskPalmBean.
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "mobile.gettaskdeclare");
        GameApiClient.postReqWithUrl(params, postTag, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                TaskDescBean bean = parseJsonObject(response, TaskDescBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isSign, URLHelper.ADVERT_API_URL);
    }
}
