/*
 * Fetches face-package data and currency names and reports each through the BaseDao listener,
 * keyed by request code. The face package list and the currency names are cached in static
 * AppEngine fields. The first non-null parsed response fills a field, and later calls answer from
 * it at once without a request. init clears only the face package cache, then asks for the face
 * list with code 1 and currency names with code 2. The VIP list, exchange and download-count
 * methods never read or write those fields. Every callback checks the listener for null, so this
 * dao works even when no listener is set.
 */
package com.evvenix.module.sns.topic;

import com.evvenix.base.AppEngine;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.wallet.bean.CurrencyNameBean;
import com.evvenix.bean.FacePackageExchangeBean;
import com.evvenix.bean.FacePackageListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class EmojiDao extends BaseDao {

    private String TAG = "EmojiDao";

    public void init() {
        // Clearing the cache makes the following getFacePackageList go to the network; without
        // this, init would just replay the cached bean.
        AppEngine.mFacePackageListBean = null;
        HashMap<String, String> faceParams = new HashMap<>();
        getFacePackageList(faceParams, 1, false);
        HashMap<String, String> coinsParams = new HashMap<>();
        getCoinsName(coinsParams, 2);
    }

    /**
     * 获取表情列表
     */
    public void getFacePackageList(HashMap<String, String> params, final int requestCode, boolean needCache) {
        // On a cache hit, onSuccess is called straight away and onStart is never called, so
        // listeners must not expect onStart to come first.
        if (AppEngine.mFacePackageListBean != null) {
            if (mIRequestStatusListener != null)
                mIRequestStatusListener.onSuccess(requestCode, AppEngine.mFacePackageListBean);
            return;
        }

        params.put("api", "stageproperty.facepackagelist");
        // This list always sends filter "1"; the VIP list adds no filter.
        params.put("params[filter]", "1");

        GameApiClient.post(params, TAG,
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The parsed bean replaces the shared cache before the listener is told.
                        // If parsing returns null, the cache stays empty and the next call
                        // requests again.
                        AppEngine.mFacePackageListBean = parseJsonObject(
                                response, FacePackageListBean.class);
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onSuccess(requestCode, AppEngine.mFacePackageListBean);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onError(error, requestCode);
                    }
                }, needCache);
    }

    /**
     * 获取VIP表情列表
     */
    public void getVipFacePackageList(HashMap<String, String> params, final int requestCode, boolean needCache) {
        params.put("api", "vip.facepackagelist");

        GameApiClient.post(params, TAG,
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The VIP result is not stored, so each call fetches again.
                        FacePackageListBean bean = parseJsonObject(
                                response, FacePackageListBean.class);
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onError(error, requestCode);
                    }
                }, needCache);
    }

    /**
     * 兑换表情包
     */
    public void facePackageExchange(HashMap<String, String> params, final int requestCode, boolean needCache) {
        // Only the api name is added here; the package to exchange and any other fields come from
        // the caller's map.
        params.put("api", "stageproperty.facepackageexchange");

        GameApiClient.post(params, TAG,
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        FacePackageExchangeBean bean = parseJsonObject(
                                response, FacePackageExchangeBean.class);
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onError(error, requestCode);
                    }
                }, needCache);
    }

    /**
     * 表情包完成浏览下载
     */
    public void facePackageDownloadCount(HashMap<String, String> params, final int requestCode, boolean needCache) {
        params.put("api", "stageproperty.facepackagedownloadcount");

        GameApiClient.post(params, TAG,
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Only the BaseBean fields are parsed, since this call reports an action
                        // and carries no payload the code reads.
                        BaseBean bean = parseJsonObject(
                                response, BaseBean.class);
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onError(error, requestCode);
                    }
                }, needCache);
    }

    /**
     * 获取货币名称
     */
    public void getCoinsName(HashMap<String, String> params, final int requestCode) {
        // This uses the same cache pattern as the face list, but init never clears this field, so
        // once it is filled it keeps answering from memory.
        if (AppEngine.mCurrencyNameBean != null) {
            if (mIRequestStatusListener != null)
                mIRequestStatusListener.onSuccess(requestCode, AppEngine.mCurrencyNameBean);
            return;
        }
        params.put("api", "coins.nametype");

        // This request goes to URLHelper.USER_API_URL with caching off, unlike the face calls,
        // which use the default post.
        GameApiClient.postReqWithUrl(params, "coins.nametype",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(String response) {
                        AppEngine.mCurrencyNameBean = parseJsonObject(
                                response, CurrencyNameBean.class);
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onSuccess(requestCode, AppEngine.mCurrencyNameBean);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null)
                            mIRequestStatusListener.onError(error, requestCode);
                    }
                }, false, URLHelper.USER_API_URL);
    }
}
