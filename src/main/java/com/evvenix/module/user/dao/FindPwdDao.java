/*
 * Sends the three password-recovery requests to the user server through GameApiClient: asking for
 * a code, checking that code and resetting the password by phone. Each request forwards onStart,
 * success and error to the listener inherited from BaseDao under the caller's requestCode, so one
 * listener can tell the three calls apart. A non-empty response is parsed into a BooleanBean. An
 * empty response is reported as success with a null bean, so listeners must null-check. No method
 * here adds an api name, so the caller builds the whole parameter map.
 */
package com.evvenix.module.user.dao;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.module.user.account.GetVertifyCodeActivity;
import com.evvenix.module.user.account.ResetPwdActivity;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

public class FindPwdDao extends BaseDao {
    private Context mContext;

    public FindPwdDao(Context context) {
        this.mContext = context;
    }

    /**
     * Unlike the other two methods, the caller chooses the request tag here, and that tag is what
     * a later cancel by tag must match.
     */
    public void getVertifyCode(final int requestCode, Map<String, String> params,
                               String tag) {
        // The version defaults to "v1" and is replaced by params' apiVersion when present. For
        // example, {"apiVersion":"v2"} posts with "v2". The entry stays in the map and is posted
        // along with the other parameters.
        String version = "v1";
        if (params.containsKey("apiVersion")) {
            version = params.get("apiVersion");
        }
        GameApiClient.postUserServer(params, tag, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // A null or "" response is reported through onSuccess with a null bean rather than
                // through onError, so it never reaches parseJsonObject.
                if (!TextUtils.isEmpty(response)) {
                    BooleanBean mBean = parseJsonObject(response, BooleanBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, mBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, version);
    }

    /**
     * Uses the same apiVersion rule as getVertifyCode, but the request tag is fixed to
     * GetVertifyCodeActivity.TAG.
     */
    public void vertifyFindPwdCode(final int requestCode, Map<String, String> params) {
        String version = "v1";
        if (params.containsKey("apiVersion")) {
            version = params.get("apiVersion");
        }
        GameApiClient.postUserServer(params, GetVertifyCodeActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    BooleanBean mBean = parseJsonObject(response, BooleanBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, mBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, version);
    }


    public void resetPwdByPhone(final int requestCode, Map<String, String> params) {
        // This method does not read apiVersion. It calls the postUserServer overload that takes no
        // version argument, so an apiVersion entry in params is only sent as a plain parameter.
        GameApiClient.postUserServer(params, ResetPwdActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    BooleanBean mBean = parseJsonObject(response, BooleanBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, mBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

}
