/*
 * Sends six user-data requests, each by putting an "api" key into a parameter map and posting it
 * through GameApiClient. Each method parses the string reply into one bean type and forwards it to
 * the inherited mIRequestStatusListener: onStart first, then onSuccess or onError, all keyed by
 * the caller's integer tagId. The listener is called without null checks in every callback, so it
 * must be set before any request. Three client entry points are used, post, postUserServer and
 * postReqWithUrl, and only getGameTile names its URL explicitly.
 */
package com.evvenix.module.user.dao;

import android.util.Log;

import com.evvenix.base.URLHelper;
import com.evvenix.bean.UserBean;
import com.evvenix.bean.UserUgcBean;
import com.evvenix.module.user.bean.GameCenterBean;
import com.evvenix.module.user.bean.UserVipTitleBean;
import com.evvenix.module.user.bean.UserWalletTitleBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的UGC
 */
public class UgcDao extends BaseDao {
    /**
     * Log tag used by geMyUgc and geMyUserInfo when they log replies.
     */
    private String tag = "UgcDao";

    /**
     * Sends api "user.getmyugc" through GameApiClient.post, passing on the caller's useCache flag.
     * The requestTag string goes to the client, while tagId is the separate integer the listener
     * receives.
     */
    public void geMyUgc(Map<String, String> params, String requestTag,
                        final int tagId, boolean useCache) {
        params.put("api", "user.getmyugc");
        GameApiClient.post(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String content) {
                // Logs the whole reply before parsing; the content is not checked for emptiness
                // first.
                Log.i(tag, "MyUgc:" + content);

                UserUgcBean myUgcBean = parseJsonObject(content,
                        UserUgcBean.class);

                mIRequestStatusListener.onSuccess(tagId, myUgcBean);
            }

            @Override
            public void onStart() {

                mIRequestStatusListener.onStart(tagId);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, tagId);

            }
        }, useCache);

    }

    /**
     * Sends api "user.getuserinfo" through postUserServer and reports the reply as a UserBean.
     */
    public void geMyUserInfo(Map<String, String> params, String requestTag,
                             final int tagId, boolean useCache) {
        params.put("api", "user.getuserinfo");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String content) {
                Log.i(tag, "MyUserInfo received");

                UserBean userBean = parseJsonObject(content,
                        UserBean.class);

                mIRequestStatusListener.onSuccess(tagId, userBean);
            }

            @Override
            public void onStart() {

                mIRequestStatusListener.onStart(tagId);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, tagId);

            }
        });

    }

    /**
     * Same flow as geMyUgc, but with api "user.getotherugc", also parsed into UserUgcBean. It
     * takes a HashMap rather than a Map, so callers must pass that concrete type.
     */
    public void geUserUgc(HashMap<String, String> params, String requestTag,
                          final int tagId, boolean useCache) {
        params.put("api", "user.getotherugc");
        GameApiClient.post(params, requestTag, new Response.Listener<String>() {

            @Override
            public void onResponse(String content) {
                UserUgcBean myUgcBean = parseJsonObject(content,
                        UserUgcBean.class);

                mIRequestStatusListener.onSuccess(tagId, myUgcBean);
            }

            @Override
            public void onStart() {

                mIRequestStatusListener.onStart(tagId);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, tagId);

            }
        }, useCache);

    }

    /**
     * 获取钱包数据
     */
    public void getWalletTile(Map<String, String> params,
                              String requestTag, final int tagId, boolean useCache) {
        // Writes api "coins.declarev2" into the caller's map, which must therefore be mutable. The
        // reply becomes a UserWalletTitleBean.
        params.put("api", "coins.declarev2");
        GameApiClient.postUserServer(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                UserWalletTitleBean walletTitle = parseJsonObject(s,
                        UserWalletTitleBean.class);
                mIRequestStatusListener.onSuccess(tagId, walletTitle);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(tagId);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, tagId);

            }
        }, useCache);

    }


    /**
     * 获取vip 标题
     */
    public void getUserVipTitle(String requestTag,
                                final int tagId, boolean useCache) {
        // Builds a fresh map holding only the api key, so this request carries no caller
        // parameters and changes no caller's map.
        HashMap<String, String> param = new HashMap<>();
        param.put("api", "vip.gettips");
        GameApiClient.postUserServer(param, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                UserVipTitleBean vipTitle = parseJsonObject(s,
                        UserVipTitleBean.class);

                mIRequestStatusListener.onSuccess(tagId, vipTitle);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(tagId);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, tagId);

            }
        }, useCache);

    }

    /**
     * 获取游戏中心数据
     */
    public void getGameTile(Map<String, String> params,
                            String requestTag, final int tagId, boolean useCache) {
        params.put("api", "gamecenter.clienttimeline");
        // postReqWithUrl takes the target address as its last argument,
        // URLHelper.GAME_CENTER_API_URL. The reply is parsed as a GameCenterBean.
        GameApiClient.postReqWithUrl(params, requestTag, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                GameCenterBean gameCenterBean = parseJsonObject(s,
                        GameCenterBean.class);

                mIRequestStatusListener.onSuccess(tagId, gameCenterBean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(tagId);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, tagId);

            }
        }, useCache, URLHelper.GAME_CENTER_API_URL);

    }


}
