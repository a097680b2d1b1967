/*
 * Holds a second set of live-room server calls that follow the same pattern: build a string map
 * whose "api" entry names the server operation, post it with GameApiClient, parse the reply into a
 * bean, and report onStart, onSuccess or onError with the caller's requestCode through the
 * inherited listener. Two methods read the current user id from the AppEngine singleton at call
 * time. Two others take a map from the caller and add the "api" entry to it, so that caller's map
 * is changed.
 */
package com.evvenix.videoLive.dao;

import android.text.TextUtils;

import com.evvenix.base.AppEngine;
import com.evvenix.bean.AdvertDataBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.videoLive.bean.FocusRoomsListBean;
import com.evvenix.videoLive.bean.FocusStateBean;
import com.evvenix.videoLive.bean.RoomInfoListBean;
import com.evvenix.videoLive.bean.RoomsListBean;

import java.util.HashMap;

/**
 * 视频直播模块
 */

public class VideoLiveDao extends BaseDao {

    /**
     * 获取直播房间列表
     * @param requestCode
     * @param tag
     * @param pageNum
     * @param pageSize
     */
    public void getRoomsList(final int requestCode,String tag, String  pageNum, String pageSize,boolean shouldCache) {
        // Page values are strings passed through unchanged, e.g. pageNum "1" and pageSize "20"; no
        // numeric check is made.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "liveshow.getrooms");
        params.put("params[page_size]", pageSize);
        params.put("params[page_no]", pageNum);
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty body is reported as success with a null bean, so the listener must
                // accept null.
                if (!TextUtils.isEmpty(response)) {
                    RoomsListBean bean = parseJsonObject(response, RoomsListBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, shouldCache, new String[]{});

    }

    /**
     * 获取直播页广告数据
     * @param params
     * @param requestCode
     * @param shouldCache
     */
    public void getRoomAdvertList(HashMap<String, String> params, final int requestCode, boolean shouldCache) {
        // This adds "api" into the caller's own map, replacing any existing "api" entry. All other
        // fields, such as the ad position, must already be in the map.
        params.put("api", "ad.list");
        // The request tag is the fixed string "GameFragment", not one chosen by the caller.
        GameApiClient.post(params, "GameFragment", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // No emptiness check before parsing here.
                AdvertDataBean bean = parseJsonObject(response, AdvertDataBean.class);
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, shouldCache, new String[]{});
    }

    /**
     * 获取直播房间详情
     * @param requestCode
     * @param tag
     * @param roomId
     * @param shouldCache
     */
    public void getRoomDetail(final int requestCode,String tag, String  roomId,boolean shouldCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "liveshow.getroomdetail");
        params.put("params[room_id]", roomId);
        // The user id is read from the AppEngine singleton when the call is made, so the request
        // reflects whoever is signed in at that moment.
        params.put("params[user_id]", AppEngine.getInstance().getUserInfoHelper().getUserId());
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The detail reply is parsed into RoomInfoListBean.
                    RoomInfoListBean bean = parseJsonObject(response, RoomInfoListBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, shouldCache, new String[]{});

    }

    /**
     * 获取用户关注的直播房间列表
     * @param requestCode
     * @param tag
     * @param page_no
     * @param page_size
     * @param shouldCache
     */
    public void getFocusRoomList(final int requestCode,String tag, String  page_no, String page_size,boolean shouldCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "liveshow.getuserfocusrooms");
        params.put("params[page_size]", page_size);
        params.put("params[page_no]", page_no);
        // Same call-time user lookup as getRoomDetail, so callers pass only the paging values.
        params.put("params[user_id]", AppEngine.getInstance().getUserInfoHelper().getUserId());
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    FocusRoomsListBean bean = parseJsonObject(response, FocusRoomsListBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, shouldCache, new String[]{});

    }

    /**
     * The caller supplies the room, user and status fields in the map. Only "api" is added, and it
     * changes the caller's map.
     */
    public void setRoomRemind(final int requestCode,String tag, HashMap<String, String> params,boolean shouldCache) {
        params.put("api", "liveshow.enableroomremind");
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The reply is parsed into FocusRoomsListBean, the same bean that the LiveDao
                    // version uses.
                    FocusRoomsListBean bean = parseJsonObject(response, FocusRoomsListBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, shouldCache, new String[]{});
    }

    /**
     * Same operation and fields as LiveDao.getIsFocusRoom; both ids come from the caller
     * unchanged.
     */
    public void getIsFocusRoom(final int requestCode,String tag, String  room_id, String user_id,boolean shouldCache) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "liveshow.isfocusroom");
        params.put("params[room_id]", room_id);
        params.put("params[user_id]", user_id);
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // An empty reply gives onSuccess with a null bean, so there is no separate
                    // "unknown" state.
                    FocusStateBean bean = parseJsonObject(response, FocusStateBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, shouldCache, new String[]{});
    }

}
