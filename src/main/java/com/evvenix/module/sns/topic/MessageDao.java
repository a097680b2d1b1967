/*
 * Sends the message, contact and notification API requests. Every method sets the "api" key in the
 * caller's params map, posts it through GameApiClient under a tag and parses the JSON reply into a
 * bean. It forwards onStart, onSuccess and onError with the caller's requestId to
 * mIRequestStatusListener from BaseDao. Tags group the requests: "SessionFragment" for message
 * groups and user info, "ContactsFragment" for friends and the blacklist, and "MessageFragment"
 * for the rest, which is the only group cancel drops. delMessages chooses its endpoint from a type
 * string and tags the result with a row position, and getTopicListTipMessages also stores the raw
 * reply in user info.
 */
package com.evvenix.module.sns.topic;

import android.text.TextUtils;

import com.evvenix.GlobalDefine;
import com.evvenix.base.AppEngine;
import com.evvenix.bean.MessageListBean;
import com.evvenix.module.sns.topic.bean.CommentResultBean;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.module.sns.topic.bean.IMUserListBean;
import com.evvenix.module.sns.topic.bean.TopicTipListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * 消息列表网络操作类
 *
 */
public class MessageDao extends BaseDao {
    /**
     * @param params
     * @param requestId
     */
    public void getMessageList(HashMap<String, String> params, final int requestId, boolean cache) {
        // Message group list, parsed into MessageListBean; the cache flag is passed on as given.
        params.put("api", "messagegroup.list");
        GameApiClient.post(params, "SessionFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MessageListBean listBean = BaseDao.parseJsonObject(response, MessageListBean.class);
                mIRequestStatusListener.onSuccess(requestId, listBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        }, cache);
    }

    /**
     * Friend list; sent without a cache flag and under the "ContactsFragment" tag.
     */
    public void getFriendList(HashMap<String, String> params, final int requestId) {
        params.put("api", "im.getfriendslist");
        GameApiClient.post(params, "ContactsFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FriendListBean listBean = BaseDao.parseJsonObject(response, FriendListBean.class);
                mIRequestStatusListener.onSuccess(requestId, listBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        });
    }

    /**
     * Blacklist; parsed into FriendListBean like getFriendList, so a listener handling both tells
     * them apart only by requestId.
     */
    public void getBlackList(HashMap<String, String> params, final int requestId) {
        params.put("api", "im.getblacklist");
        GameApiClient.post(params, "ContactsFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FriendListBean listBean = BaseDao.parseJsonObject(response, FriendListBean.class);
                mIRequestStatusListener.onSuccess(requestId, listBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        });
    }

    /**
     * 刷新用户信息列表
     *
     * @param params
     * @param requestId
     */
    public void getIMUserInfo(HashMap<String, String> params, final int requestId, boolean cache) {
        // User info for the session list, parsed into IMUserListBean under the "SessionFragment"
        // tag.
        params.put("api", "im.getuserinfo");
        GameApiClient.post(params, "SessionFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                IMUserListBean listBean = BaseDao.parseJsonObject(response, IMUserListBean.class);
                mIRequestStatusListener.onSuccess(requestId, listBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        }, cache);
    }

    /**
     * Sends the ignore request for message groups; the reply is parsed into CommentResultBean, the
     * same type delMessages returns.
     */
    public void getIgnoreMessages(HashMap<String, String> params, final int requestId) {
        params.put("api", "messagegroup.ignore");
        GameApiClient.post(params, "MessageFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommentResultBean resultBean = BaseDao.parseJsonObject(response, CommentResultBean.class);
                mIRequestStatusListener.onSuccess(requestId, resultBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        });
    }

    public void delMessages(HashMap<String, String> params, final int requestId, final int pos, String type) {
        // Any type other than "notification", including null, clears announcements, and
        // "notification".equals(type) avoids a null dereference. For example, type "notification"
        // sends notification.truncate, while type "system" sends announcement.truncate.
        String api = "announcement.truncate";
        if ("notification".equals(type)) {
            api = "notification.truncate";
        }
        params.put("api", api);
        GameApiClient.post(params, "MessageFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommentResultBean resultBean = BaseDao.parseJsonObject(response, CommentResultBean.class);
                // pos is attached to the result so the listener gets back the position it passed
                // in; nothing is attached when parsing gives null.
                if (resultBean != null) {
                    resultBean.setParams(pos);
                }
                mIRequestStatusListener.onSuccess(requestId, resultBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        });
    }

    public void getAssistantMessages(HashMap<String, String> params, final int requestId, boolean cache) {
        // Assistant messages come from the announcement list and share MessageListBean with
        // getMessageList.
        params.put("api", "announcement.list");
        GameApiClient.post(params, "MessageFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MessageListBean listBean = BaseDao.parseJsonObject(response, MessageListBean.class);
                mIRequestStatusListener.onSuccess(requestId, listBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        }, cache);
    }

    public void getTopicListTipMessages(HashMap<String, String> params, final int requestId, boolean cache) {
        String api = "notification.list";
        params.put("api", api);
        GameApiClient.post(params, "MessageFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The raw reply is saved under TOPIC_TIP_CACHE_KEY only when non-empty, so a blank
                // reply never overwrites the saved copy.
                if (!TextUtils.isEmpty(response)) {
                    AppEngine.getInstance().getUserInfoHelper().setExtraInfo(GlobalDefine.TOPIC_TIP_CACHE_KEY, response);
                }
                // Parsing happens after the save, so the stored text is the reply as received even
                // if parsing does not produce a bean.
                TopicTipListBean listBean = BaseDao.parseJsonObject(response, TopicTipListBean.class);
                mIRequestStatusListener.onSuccess(requestId, listBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            // On error nothing is written to the saved copy; only the error and requestId are
            // forwarded.
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        }, cache);
    }


    /**
     * Cancels requests tagged "MessageFragment" only; requests under "SessionFragment" or
     * "ContactsFragment" are left running.
     */
    public void cancel() {
        GameApiClient.cancelPost("MessageFragment");
    }

}
