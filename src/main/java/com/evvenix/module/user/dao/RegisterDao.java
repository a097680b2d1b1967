/*
 * Issues registration and phone-number requests to the user server: getting a register code,
 * getting a rebind code, verifying a register code, verifying a rebind code, logging in with a
 * phone code and registering. All but register post with version "v2", and register uses the
 * overload without a version. Each method forwards onStart, success and error to the inherited
 * listener with the caller's requestCode. Only getRegisterCode and getRebindCode turn an empty
 * response into a null success value; the other four parse whatever text arrives. Five methods use
 * RegisterActivity.TAG, so one cancel by that tag drops them together, while getRebindCode uses
 * ChangePhoneDetailActivity.TAG.
 */
package com.evvenix.module.user.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.bean.UserBean;
import com.evvenix.module.user.account.RegisterActivity;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.VerCodeBean;
import com.evvenix.module.user.ui.activity.ChangePhoneDetailActivity;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

public class RegisterDao extends BaseDao {
    private String tag = "RegisterDao";
    private Context mContext;


    public RegisterDao(Context ct) {
        this.mContext = ct;
    }

    /**
     * The caller supplies the api name. The result is a VerCodeBean rather than the BooleanBean
     * that the other code calls return.
     */
    public void getRegisterCode(final int requestCode, Map<String, String> params) {
        GameApiClient.postUserServer(params, RegisterActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // The raw response is logged before the empty check, so an empty reply is still
                // visible in the log.
                Log.i(tag, "getRegisterCode:" + response);
                if (!TextUtils.isEmpty(response)) {
                    VerCodeBean bean = parseJsonObject(response, VerCodeBean.class);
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
        }, "v2");
    }

    public void getRebindCode(final int requestCode, Map<String, String> params) {
        // The change-phone tag keeps this request out of any cancel issued with
        // RegisterActivity.TAG.
        GameApiClient.postUserServer(params, ChangePhoneDetailActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag, "getRebindCode:" + response);
                if (!TextUtils.isEmpty(response)) {
                    BooleanBean bean = parseJsonObject(response, BooleanBean.class);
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
        }, "v2");
    }

    public void loginWithPhone(final int requestCode, Map<String, String> params) {
        // The only method here that sets the api name itself. It overwrites any api value already
        // in the caller's map.
        params.put("api", "user.loginwithcode");
        GameApiClient.postUserServer(params, RegisterActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // There is no empty check, so an empty or unparsable reply goes to
                // parseJsonObject, and its return value reaches the listener as the success value.
                UserBean bean = parseJsonObject(response, UserBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, "v2");
    }

    public void register(final int requestCode,
                         Map<String, String> param) {
        // This call omits the version argument, so whatever default that postUserServer overload
        // applies is used instead of "v2".
        GameApiClient.postUserServer(param, RegisterActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                UserBean bean = parseJsonObject(response, UserBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    public void verifyRegistCode(final int requestCode, Map<String, String> params) {
        GameApiClient.postUserServer(params, RegisterActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag, "verifyRegistCode:" + response);
                // Like rebindPhoneCode, this parses a BooleanBean without an empty check. The two
                // methods differ only in their log label.
                BooleanBean bean = parseJsonObject(response, BooleanBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, "v2");
    }

    public void rebindPhoneCode(final int requestCode, Map<String, String> params) {
        // Although it concerns rebinding, this request is tagged RegisterActivity.TAG, not
        // ChangePhoneDetailActivity.TAG as getRebindCode is.
        GameApiClient.postUserServer(params, RegisterActivity.TAG, new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag, "rebindPhoneCode:" + response);
                BooleanBean bean = parseJsonObject(response, BooleanBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, "v2");
    }

}
