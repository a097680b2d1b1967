/*
 * Wraps the user-server requests for third-party login. Each request method writes an "api" key
 * into the caller's parameter map and posts it through GameApiClient.postUserServer. The string
 * reply becomes a bean that goes to the inherited mIRequestStatusListener under the caller's
 * integer requestTag. Every callback set follows one cycle: onStart, then either onSuccess with a
 * parsed bean or onError with the VolleyError, so a shared listener tells replies apart by
 * requestTag and bean class. login is the only method that inspects the reply and picks among
 * three bean types; the others parse into one fixed type. Every method from isThirdLoginOk on also
 * passes a one-element {"v2"} array to the client.
 */
package com.evvenix.module.user.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.bean.UserBean;
import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.RegistThirdLoginBean;
import com.evvenix.module.user.bean.StringBean;
import com.evvenix.module.user.bean.ThirdLoginBean;
import com.evvenix.module.user.bean.ThirdLoginEggBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

/**
 * 三方登陆
 */
public class ThirdLoginDao extends BaseDao {

    /**
     * Log tag shared by the Log.i calls in the response callbacks below.
     */
    private String tag = "ThirdLoginDao";

    private Context mContext;

    public ThirdLoginDao(Context context) {
        mContext = context;
    }

    /**
     * Sends the third-party login request and sorts the reply by type. The listener must be set
     * before calling, because every callback in this method calls mIRequestStatusListener without
     * a null check.
     */
    public void login(final int requestTag, Map<String, String> param) {
        // put writes into the caller's map, so param must be non-null and mutable. After the call
        // the map still holds "api", and reusing it for another method here just overwrites that
        // key.
        param.put("api", "user.thirdpartylogin");
        // Posts under the request tag "LoginActivity", while every other method in this class uses
        // "save_token_tag". It also passes no extra {"v2"} array.
        GameApiClient.postUserServer(param, "LoginActivity",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestTag);
                    }

                    @Override
                    public void onResponse(String content) {
                        Log.i(tag, "response received");
                        // A null or empty reply is not treated as an error: it takes the else
                        // branch and reports onSuccess with a null bean.
                        if (!TextUtils.isEmpty(content)) {
                            // The reply is first read as a UserBean. It counts as a logged-in user
                            // only when data exists and both user_id and token are non-empty. For
                            // example, data with user_id "42" and an empty token fails the check
                            // and falls through to the ThirdLoginBean parse.
                            UserBean user = parseJsonObject(content,
                                    UserBean.class);
                            if (user != null && user.getData() != null
                                    && !TextUtils.isEmpty(user.getData().getUser_id())
                                    && !TextUtils.isEmpty(user.getData().getToken())) {
                                mIRequestStatusListener.onSuccess(requestTag, user);
                            } else {
                                // Any reply that is not a complete user is parsed again as a
                                // ThirdLoginBean. The listener receives whichever type succeeds
                                // and must check the bean's class to know which case happened.
                                ThirdLoginBean thirdLoginBean = parseJsonObject(content,
                                        ThirdLoginBean.class);
                                if (thirdLoginBean != null) {
                                    mIRequestStatusListener.onSuccess(requestTag, thirdLoginBean);
                                } else {
                                    // Last resort: the reply is read as a StringBean and forwarded
                                    // as is. A null result from this parse also reaches onSuccess
                                    // rather than onError.
                                    StringBean stringBean = parseJsonObject(content, StringBean.class);
                                    mIRequestStatusListener.onSuccess(requestTag, stringBean);
                                }
                            }
                        } else {
                            mIRequestStatusListener.onSuccess(requestTag, null);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures arrive here, with the arguments in (error, tag)
                        // order, the reverse of onSuccess.
                        mIRequestStatusListener.onError(error, requestTag);
                    }
                });
    }

    /**
     * Sends api "user.savethirdpartytoken". Every listener call in this method sits behind a null
     * check, so the request may go out with no listener set.
     */
    public void saveBindInfo(final int requestTag, Map<String, String> param) {
        param.put("api", "user.savethirdpartytoken");
        GameApiClient.postUserServer(param, "save_token_tag",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onStart(requestTag);
                        }
                    }

                    @Override
                    public void onResponse(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            // the response is not used
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(error, requestTag);
                        }
                    }
                });
    }

    /**
     * Sends api "user.existthirdpartinfo4login" and reports the reply as a BooleanBean. onStart
     * and onError check the listener for null, but onResponse calls it directly, so a listener is
     * still required by the time a reply arrives.
     */
    public void isThirdLoginOk(final int requestTag, Map<String, String> param) {
        param.put("api", "user.existthirdpartinfo4login");
        // Uses the same request tag string "save_token_tag" as saveBindInfo and every later
        // method, so these requests cannot be told apart by that tag alone.
        GameApiClient.postUserServer(param, "save_token_tag",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onStart(requestTag);
                        }
                    }

                    @Override
                    public void onResponse(String content) {
                        // Unlike login, there is no empty-content check: the raw reply is logged
                        // in full and passed straight to parseJsonObject.
                        Log.i(tag, "isThirdLoginOk response:" + content);
                        BooleanBean user = parseJsonObject(content,
                                BooleanBean.class);
                        mIRequestStatusListener.onSuccess(requestTag, user);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(error, requestTag);
                        }
                    }
                }, new String[]{"v2"});
    }

    /**
     * Sends api "user.loginwiththirdpartinfo" and reports the reply as a UserBean. It applies none
     * of the user_id and token checks that login does, so the listener gets the bean even when its
     * data is incomplete.
     */
    public void userThirdLogin(final int requestTag, Map<String, String> param) {
        param.put("api", "user.loginwiththirdpartinfo");
        GameApiClient.postUserServer(param, "save_token_tag",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onStart(requestTag);
                        }
                    }

                    @Override
                    public void onResponse(String content) {
                        Log.i(tag, "userThirdLogin response received");
                        UserBean user = parseJsonObject(content,
                                UserBean.class);
                        mIRequestStatusListener.onSuccess(requestTag, user);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(error, requestTag);
                        }
                    }
                }, new String[]{"v2"});
    }

    /**
     * Sends api "user.applyverifycode4thirdpartinfo". The reply is parsed as a ThirdLoginEggBean,
     * the only method here that produces that type.
     */
    public void getThirdLoginVerifyCode(final int requestTag, Map<String, String> param) {
        param.put("api", "user.applyverifycode4thirdpartinfo");
        GameApiClient.postUserServer(param, "save_token_tag",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onStart(requestTag);
                        }
                    }

                    @Override
                    public void onResponse(String content) {
                        Log.i(tag, "getThirdLoginVerifyCode response:" + content);
                        ThirdLoginEggBean user = parseJsonObject(content,
                                ThirdLoginEggBean.class);
                        mIRequestStatusListener.onSuccess(requestTag, user);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(error, requestTag);
                        }
                    }
                }, new String[]{"v2"});
    }

    /**
     * Sends api "user.verifycode4thirdpartinfo" and reports a BooleanBean. isThirdLoginOk and
     * nickNmaeThirdLogin deliver the same type, so a shared listener must use requestTag to tell
     * these results apart.
     */
    public void verifyThirdLoginCode(final int requestTag, Map<String, String> param) {
        param.put("api", "user.verifycode4thirdpartinfo");
        GameApiClient.postUserServer(param, "save_token_tag",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onStart(requestTag);
                        }
                    }

                    @Override
                    public void onResponse(String content) {
                        Log.i(tag, "verifyThirdLoginCode response:" + content);
                        BooleanBean user = parseJsonObject(content,
                                BooleanBean.class);
                        mIRequestStatusListener.onSuccess(requestTag, user);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(error, requestTag);
                        }
                    }
                }, new String[]{"v2"});
    }

    /**
     * Sends api "user.registthirdpartinfo" and reports the reply as a RegistThirdLoginBean.
     */
    public void registThirdLoginInfo(final int requestTag, Map<String, String> param) {
        param.put("api", "user.registthirdpartinfo");
        GameApiClient.postUserServer(param, "save_token_tag",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onStart(requestTag);
                        }
                    }

                    @Override
                    public void onResponse(String content) {
                        Log.i(tag, "registThirdLoginInfo response:" + content);
                        RegistThirdLoginBean user = parseJsonObject(content,
                                RegistThirdLoginBean.class);
                        mIRequestStatusListener.onSuccess(requestTag, user);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(error, requestTag);
                        }
                    }
                }, new String[]{"v2"});
    }

    /**
     * Sends api "user.checknicknameenable" and reports the parsed BooleanBean. As elsewhere, the
     * map the caller passes must be mutable.
     */
    public void nickNmaeThirdLogin(final int requestTag, Map<String, String> param) {
        param.put("api", "user.checknicknameenable");
        GameApiClient.postUserServer(param, "save_token_tag",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onStart(requestTag);
                        }
                    }

                    @Override
                    public void onResponse(String content) {
                        Log.i(tag, "nickNmaeThirdLogin response:" + content);
                        BooleanBean user = parseJsonObject(content, BooleanBean.class);
                        mIRequestStatusListener.onSuccess(requestTag, user);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(error, requestTag);
                        }
                    }
                }, new String[]{"v2"});
    }

    /**
     * Sends api "user.registwiththirdpartinfo" and reports a UserBean, the same type login and
     * userThirdLogin produce. Here too there is no user_id or token check.
     */
    public void useThirdInfoRegist(final int requestTag, Map<String, String> param) {
        param.put("api", "user.registwiththirdpartinfo");
        GameApiClient.postUserServer(param, "save_token_tag",
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onStart(requestTag);
                        }
                    }

                    @Override
                    public void onResponse(String content) {
                        Log.i(tag, "useThirdInfoRgist response received");
                        UserBean user = parseJsonObject(content, UserBean.class);
                        mIRequestStatusListener.onSuccess(requestTag, user);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mIRequestStatusListener != null) {
                            mIRequestStatusListener.onError(error, requestTag);
                        }
                    }
                }, new String[]{"v2"});
    }
}
