/*
 * Sends the match-related API requests. Every method writes its endpoint name under the "api" key
 * of the caller's params map, overwriting any value already there, and posts the map through
 * GameApiClient under a request tag. It then parses the JSON reply into a bean and reports
 * onStart, onSuccess or onError to mIRequestStatusListener from BaseDao. The caller's requestId
 * comes back with each callback, so one listener can serve several requests. The listener is used
 * without a null check, so it must be set before a request is sent.
 */
package com.evvenix.module.sns.topic;

import com.evvenix.module.sns.match.MatchDetailActivity;
import com.evvenix.module.sns.match.MatchListBean;
import com.evvenix.module.sns.topic.bean.MatchCataListBean;
import com.evvenix.module.sns.topic.bean.MatchDetailBean;
import com.evvenix.module.sns.topic.bean.MatchPlayerListBean;
import com.evvenix.module.sns.topic.bean.MatchSupportBean;
import com.evvenix.module.sns.topic.bean.MatchTeamListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * 赛事网络层操作文件
 *
 */
public class MatchDao extends BaseDao {


    /**
     * Match list request; the only method here that posts through postV2, with the cache flag
     * passed on as given.
     */
    public void getMatchList(HashMap<String, String> params, final int requestId, boolean cache) {
        params.put("api", "competition.matchlist");
        // This tag is shared by the five list methods here, while the detail and support calls use
        // MatchDetailActivity.TAG.
        GameApiClient.postV2(params, "MatchListActivity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The parsed bean goes to onSuccess as returned, without a check.
                MatchListBean matchListBean = BaseDao.parseJsonObject(response, MatchListBean.class);
                mIRequestStatusListener.onSuccess(requestId, matchListBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestId);
            }
        }, new Response.ErrorListener() {
            // Errors are forwarded unchanged together with the requestId; nothing is retried or
            // parsed here.
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestId);
            }
        }, cache);
    }

    /**
     *  获取 我收藏的赛事列表
     * @param params
     * @param requestId
     * @param cache
     */
    public void getFavMatchList(HashMap<String, String> params, final int requestId, boolean cache) {
        // Returns the same MatchListBean type as getMatchList, so a listener handling both must
        // tell them apart by requestId.
        params.put("api", "user.myfavmatch");
        GameApiClient.post(params, "MatchListActivity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MatchListBean matchListBean = BaseDao.parseJsonObject(response, MatchListBean.class);
                mIRequestStatusListener.onSuccess(requestId, matchListBean);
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
     * Competition list; the local is named matchListBean but holds a MatchCataListBean.
     */
    public void getMatchCataList(HashMap<String, String> params, final int requestId, boolean cache) {
        params.put("api", "competition.complist");
        GameApiClient.post(params, "MatchListActivity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MatchCataListBean matchListBean = BaseDao.parseJsonObject(response, MatchCataListBean.class);
                mIRequestStatusListener.onSuccess(requestId, matchListBean);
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
     * Team list for the given params, parsed into MatchTeamListBean.
     */
    public void getMatchTeamList(HashMap<String, String> params, final int requestId, boolean cache) {
        params.put("api", "competition.teamlist");
        GameApiClient.post(params, "MatchListActivity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MatchTeamListBean matchListBean = BaseDao.parseJsonObject(response, MatchTeamListBean.class);
                mIRequestStatusListener.onSuccess(requestId, matchListBean);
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
     * Player list for the given params, parsed into MatchPlayerListBean.
     */
    public void getMatchPlayerList(HashMap<String, String> params, final int requestId, boolean cache) {
        params.put("api", "competition.playerlist");
        GameApiClient.post(params, "MatchListActivity", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MatchPlayerListBean matchListBean = BaseDao.parseJsonObject(response, MatchPlayerListBean.class);
                mIRequestStatusListener.onSuccess(requestId, matchListBean);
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
     * Single match detail, sent under MatchDetailActivity.TAG rather than the list tag and parsed
     * into MatchDetailBean.
     */
    public void getMatch(HashMap<String, String> params, final int requestId, boolean cache) {
        params.put("api", "competition.match");
        GameApiClient.post(params, MatchDetailActivity.TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MatchDetailBean matchDetailBean = BaseDao.parseJsonObject(response, MatchDetailBean.class);
                mIRequestStatusListener.onSuccess(requestId, matchDetailBean);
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
     * Sends the support request; it takes no cache flag and calls the post overload that has none.
     */
    public void supportMatch(HashMap<String, String> params, final int requestId) {
        params.put("api", "competition.ding");
        GameApiClient.post(params, MatchDetailActivity.TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is parsed into MatchSupportBean and handed on under the same
                // requestId.
                MatchSupportBean getDetailBean = BaseDao.parseJsonObject(response, MatchSupportBean.class);
                mIRequestStatusListener.onSuccess(requestId, getDetailBean);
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


}
