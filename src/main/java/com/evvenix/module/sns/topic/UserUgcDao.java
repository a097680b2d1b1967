/*
 * Sends user-profile and user-content requests and reports each outcome to the inherited
 * mIRequestStatusListener, keyed by the caller's request code. Each public method builds a success
 * listener and an error listener, then hands the params to GameApiClient, through either post or
 * postUserServer. On success the raw string is parsed into a bean with BaseDao.parseJsonObject,
 * and most methods report an empty body as onSuccess with null rather than as an error. Every
 * callback calls into mIRequestStatusListener, so it has to be in place before a request is sent.
 */
package com.evvenix.module.sns.topic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.base.URLHelper;
import com.evvenix.bean.UserBean;
import com.evvenix.module.sns.topic.bean.BooleanBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.sns.topic.bean.ResponseBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.module.sns.topic.bean.UserRelpyListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户个人信息Dao
 */
public class UserUgcDao extends BaseDao {
    private Context mContext;

    /**
     * Log tag for the callbacks that log the raw response before parsing it.
     */
    private String tag = "UserUgcDao";

    public UserUgcDao(Context context) {
        this.mContext = context;
    }

    /**
     * 获取用户回复列表
     *
     * @param requestCode  请求码
     * @param page         请求页面
     * @param params       参数
     */
    public void getUserReplyList(final int requestCode, final int page, Map<String, String> params, boolean isScrollLord) {
        // Parses the reply list and tags it with the requested page before handing it on.
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // TextUtils.isEmpty covers both null and an empty body; either one skips parsing
                // and is still reported as a success, so callers must handle null data.
                if (!TextUtils.isEmpty(response)) {
                    UserRelpyListBean data = BaseDao.parseJsonObject(response, UserRelpyListBean.class);
                    // Storing the page on the bean lets the caller tell which page a result
                    // belongs to, for example page 2 comes back carrying 2; a null parse result is
                    // passed on without it.
                    if (data != null) {
                        data.setParams(page);
                    }
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                // Forwarded so the caller sees onStart, then either onSuccess or onError, for the
                // same request code.
                mIRequestStatusListener.onStart(requestCode);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server failures arrive here and are reported under the request code,
                // not through onSuccess.
                mIRequestStatusListener.onError(error, requestCode);
            }
        };
        // The method adds no keys of its own, so params must already hold everything the request
        // needs, unlike getUserDynamicList, which fills in the api name itself.
        GameApiClient.post(params, "UserCommentActivity", listener, errorListener, isScrollLord);
    }

    /**
     * 获取用户话题列表
     *
     * @param requestCode  请求码
     * @param page         请求页面
     * @param params       参数
     */
    public void getUserTopicList(final int requestCode, final int page, Map<String, String> params, boolean isScrollLord) {
        // Same flow as getUserReplyList, but the body is parsed as a TopicListBean.
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    TopicListBean data = BaseDao.parseJsonObject(response, TopicListBean.class);
                    if (data != null) {
                        // The page is recorded on the bean for the same reason as in the reply
                        // list.
                        data.setParams(page);
                    }
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else {

                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        };
        // Both list methods pass the caller's flag through to post unchanged.
        GameApiClient.post(params, "UserTopicFragment", listener, errorListener, isScrollLord);
    }

    /**
     * Fetches another user's profile through post and delivers a UserBean, or null for an empty
     * body.
     */
    public void getOtherUserInfo(final int requestCode, Map<String, String> params, boolean isScrollLord) {
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The raw response is logged before any parsing, so it appears in the log even
                // when the parse yields null.
                Log.i(tag, "getOtherUserInfo:" + response);
                if (!TextUtils.isEmpty(response)) {
                    UserBean data = BaseDao.parseJsonObject(response, UserBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        };
        GameApiClient.post(params, "UserCenterActivity", listener, errorListener,
                isScrollLord);
    }

    /**
     * 通过用户服务器获取其他用户信息
     */
    public void getOtherUserInfoWithUrl(final int requestCode, Map<String, String> params, boolean isScrollLord) {
        // Same parsing and callbacks as getOtherUserInfo, but the request is sent through
        // postUserServer.
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i(tag, "getOtherUserInfo:" + response);
                if (!TextUtils.isEmpty(response)) {
                    UserBean data = BaseDao.parseJsonObject(response, UserBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        };
        // postUserServer is called here with only params, a label and the two listeners.
        GameApiClient.postUserServer(params,
                "UserCenterActivity", listener, errorListener);
    }

    /**
     * Requests a user's dynamic feed; this method writes into the caller's map, so a map that is
     * reused keeps the keys added below.
     */
    public void getUserDynamicList(HashMap<String, String> params, final int requestCode, boolean isScrollLord) {
        // The endpoint is chosen here by the api key instead of by the caller.
        params.put("api", "dynamic.userdynamiclist");
        // Adds the shared tags filter pair that URLHelper defines.
        params.put(URLHelper.TAGS_FILTER, URLHelper.TAGS_FILTER_VALUE);
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The response goes to parseJsonObject with no empty-body branch, and whatever
                // comes back, including null, is forwarded as the success result.
                FeedsListBean topicContent = parseJsonObject(response, FeedsListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, topicContent);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        };
        GameApiClient.post(params, "UserCenterActivity", listener, errorListener,
                isScrollLord);
    }

    /**
     * Sends a follow-type operation to the user server and reports the result as a BooleanBean.
     */
    public void sendAttentionOperate(final int requestCode, Map<String, String> params) {
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i(tag, "sendAttentionOperate:" + response);
                if (!TextUtils.isEmpty(response)) {
                    // The body is parsed as BooleanBean, so the caller gets a bean back rather
                    // than a plain boolean.
                    BooleanBean data = BaseDao.parseJsonObject(response, BooleanBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        };
        GameApiClient.postUserServer(params,
                "UserCenterActivity", listener, errorListener);
    }

    /**
     * Sends a blacklist operation and reports the outcome as a generic ResponseBean.
     */
    public void sendBlackListOpetation(final int requestCode, Map<String, String> params) {
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.i(tag, "sendBlackListOpetation:" + response);
                if (!TextUtils.isEmpty(response)) {
                    ResponseBean data = BaseDao.parseJsonObject(response, ResponseBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, data);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        };
        // Uses the four-argument post overload, without the flag that the list and profile methods
        // pass.
        GameApiClient.post(params, "UserCenterActivity", listener, errorListener);
    }

}
