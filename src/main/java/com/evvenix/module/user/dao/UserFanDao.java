/*
 * Loads follower or followed-user lists page by page and sends follow operations, both through
 * GameApiClient.postUserServer under the request tag "UserFanAndAttentionActivity". Unlike the
 * other DAOs in this package, neither method adds any key, so the map is posted exactly as the
 * caller built it. Each parsed reply gets a caller-supplied int, a page number or a list index,
 * stored through setParams, and then goes to mIRequestStatusListener, so the listener can match
 * the result to its request.
 */
package com.evvenix.module.user.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.bean.UserFanListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

/**
 * 我的粉丝
 */
public class UserFanDao extends BaseDao {
    private String tag = "UserFanDao";

    private Context mContext;

    public UserFanDao(Context context) {
        mContext = context;
    }

    /**
     * 获取关注或粉丝列表
     *
     * @param requestTag 请求标识
     * @param pageNum    页数
     * @param param      参数
     */
    public void getUserFanOrAttention(final int requestTag, final int pageNum,
                                      Map<String, String> param) {
        // pageNum is captured by the callback, so it is still known when the asynchronous reply
        // arrives.
        GameApiClient.postUserServer(param, "UserFanAndAttentionActivity",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String content) {
                        Log.i(tag, "response:" + content);
                        if (!TextUtils.isEmpty(content)) {
                            UserFanListBean user = parseJsonObject(content,
                                    UserFanListBean.class);
                            // Only a non-null bean carries the page; for example, a call with
                            // pageNum 2 delivers a UserFanListBean holding 2.
                            if (user != null) {
                                user.setParams(pageNum);
                            }
                            mIRequestStatusListener.onSuccess(requestTag, user);
                        } else {
                            // An empty reply still goes to onSuccess, with null and no page
                            // attached, so the listener must handle a null bean.
                            mIRequestStatusListener.onSuccess(requestTag, null);
                        }
                    }

                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestTag);
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestTag);
                    }
                });
    }

    /**
     * 关注操作，结果中带回 item 的索引
     *
     * @param requestTag 请求标识
     * @param param      参数
     * @param pos        item在集合中的索引
     */
    public void sendAttentionOperate(final int requestTag,
                                     Map<String, String> param, final int pos) {
        // pos is captured the same way pageNum is above, so the reply can be tied back to the item
        // that triggered it.
        GameApiClient.postUserServer(param, "UserFanAndAttentionActivity",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            BooleanBean user = parseJsonObject(content, BooleanBean.class);
                            if (user != null) {
                                // Attaches the item's index; with pos 5, the listener receives a
                                // BooleanBean holding 5 and can locate that item in its list.
                                user.setParams(pos);
                            }
                            mIRequestStatusListener.onSuccess(requestTag, user);
                        } else {
                            mIRequestStatusListener.onSuccess(requestTag, null);
                        }
                    }

                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestTag);
                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestTag);
                    }
                });
    }
}
