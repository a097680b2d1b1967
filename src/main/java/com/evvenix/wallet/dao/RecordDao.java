package com.evvenix.wallet.dao;

import android.text.TextUtils;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.wallet.bean.CardRecordBean;
import com.evvenix.wallet.bean.CoinRecordBean;
import com.evvenix.wallet.bean.LuckyRecordDataBean;

import java.util.HashMap;

/**
 * The user's records: coin records of one coin type, prop (card) records and one shop record.
 * The caller's map carries the paging cursor; "api" is written into it.
 */
public class RecordDao extends BaseDao {

    /**
     * Every record request goes out under this one tag. Cancelling "RecordDao" hits the requests
     * of every screen using this class.
     */
    private static final String TAG = "RecordDao";

    /**
     * Writes "api" into the caller's map, which must be non-null and carry the paging cursor. The
     * coin type also comes from the caller.
     */
    public void getMyCoinRecord(final int requestCode, HashMap<String, String> params) {
        params.put("api", "coins.records");
        GameApiClient.postUserServer(params, TAG, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                CoinRecordBean bean = TextUtils.isEmpty(response) ? null : (CoinRecordBean) parseJsonObject(response, CoinRecordBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, false);
    }

    /**
     * Card records arrive as CardRecordBean. A listener handling more than one record call must
     * dispatch by requestCode, not by bean type.
     */
    public void getMyCardRecord(final int requestCode, HashMap<String, String> params) {
        params.put("api", "useritem.records");
        GameApiClient.postUserServer(params, TAG, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // An empty body still comes through onSuccess, with a null bean.
                CardRecordBean bean = TextUtils.isEmpty(response) ? null : (CardRecordBean) parseJsonObject(response, CardRecordBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, false);
    }

    /**
     * Fetches a single shop record. The caller's map names which one.
     */
    public void getLuckyRecord(final int requestCode, HashMap<String, String> params) {
        params.put("api", "raid.userluckyrecorddetail");
        GameApiClient.postUserServer(params, TAG, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // An empty body arrives as a null bean through onSuccess.
                LuckyRecordDataBean bean = TextUtils.isEmpty(response) ? null : (LuckyRecordDataBean) parseJsonObject(response, LuckyRecordDataBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, false);
    }
}
