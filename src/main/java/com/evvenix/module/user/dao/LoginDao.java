/*
 * Performs account login against the user server and fetches open-platform info from
 * URLHelper.OPEN_SDK_URL. Both results go to the inherited listener under requestCode. Both
 * requests use the tag "LoginActivity", so onDestory cancels whichever of them is still pending. A
 * login response may reach the listener as either a UserBean or a StringBean for the same
 * requestCode, so listeners must check the type. An empty response from either call produces
 * onSuccess with null.
 */
package com.evvenix.module.user.dao;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.base.OpenSdkBean;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.UserBean;
import com.evvenix.module.user.bean.StringBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

public class LoginDao extends BaseDao {
    private Context mContext;

    private String TAG = "LoginDao";

    public LoginDao(Context ct) {
        this.mContext = ct;
    }


    public void login(final int requestCode, Map<String, String> params) {
        // Overwrites any api entry in the caller's map, so the caller supplies only the
        // credentials and other fields.
        params.put("api", "user.login");
        GameApiClient.postUserServer(params, "LoginActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {

                if (!TextUtils.isEmpty(response)) {
                    // UserBean is tried first, and only a null result leads to the StringBean
                    // parse below. A response that parses as both therefore always arrives as a
                    // UserBean.
                    UserBean bean = parseJsonObject(response, UserBean.class);
                    if (bean == null) {
                        // not a user object, fall back to the plain message form
                        StringBean stringBean = parseJsonObject(response, StringBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, stringBean);
                    } else {
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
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


    public void fetchOpenId(final int requestCode, Map<String, String> params) {
        // Goes through postReqWithUrl with an explicit URL rather than the user server, and passes
        // false for the flag that other DAOs name isSign or needAuth.
        params.put("api", "getOpenInfo");
        GameApiClient.postReqWithUrl(params, "LoginActivity", new Response.Listener<String>() {

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {

                    OpenSdkBean bean = parseJsonObject(response, OpenSdkBean.class);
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
        }, false, URLHelper.OPEN_SDK_URL);
    }


    public void onDestory() {
        // The literal must stay identical to the tag passed in login and fetchOpenId, or the
        // pending requests will not be cancelled.
        GameApiClient.cancelPost("LoginActivity");
    }
}
