/*
 * Builds live-room requests: each method makes a new params map with a fixed api name and
 * bracketed params[...] keys, then posts it through GameApiClient.post with the caller's tag and
 * flag. Responses are parsed into beans and passed to the inherited mIRequestStatusListener under
 * the request code. An empty body becomes onSuccess with null, and failures go to onError. The
 * class keeps no state of its own beyond what it inherits, so calls do not affect one another.
 */
package com.evvenix.module.sns.topic;

import android.text.TextUtils;

import com.evvenix.base.AppEngine;
import com.evvenix.module.sns.topic.bean.FocusedRoomBean;
import com.evvenix.module.sns.topic.bean.LiveRoomBaseBean;
import com.evvenix.module.sns.topic.bean.VideoRoomInfoListBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * 视频直播间详情数据接口
 */
public class VideoLiveRoomDetailDao extends BaseDao {

    /**
     * Loads a video room's details and delivers a VideoRoomInfoListBean.
     */
    public void getVideoRoomDetail(final int requestCode,String tag,String room_id,boolean isLord){
        HashMap<String,String> params=new HashMap<>();
        params.put("api","liveshow.getroomdetail");
        params.put("params[room_id]",room_id);
        // The user id comes from the app's current user through AppEngine, not from a parameter as
        // in the methods below.
        params.put("params[user_id]", AppEngine.getInstance().getUserInfoHelper().getUserId());
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    VideoRoomInfoListBean data = parseJsonObject(response,
                            VideoRoomInfoListBean.class);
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
        // The tag and flag are passed to post unchanged; this method does not read them.
        GameApiClient.post(params, tag, listener, errorListener, isLord);
    }

    /**
     * 判断用户是否关注房间
     */
    public void getIsFocusRoom(final int requestCode, String tag, String room_id,String user_id, boolean isLord){
        // Asks whether the given user follows the room; the answer arrives as a FocusedRoomBean.
        HashMap<String,String> params=new HashMap<>();
        params.put("api","liveshow.isfocusroom");
        params.put("params[room_id]",room_id);
        // The user id is supplied by the caller here, so any user can be queried, not only the
        // signed-in one.
        params.put("params[user_id]", user_id);
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    FocusedRoomBean data = parseJsonObject(response,
                            FocusedRoomBean.class);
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
        GameApiClient.post(params, tag, listener, errorListener, isLord);
    }

    /**
     * 用户关注房间和取消关注的操作
     */
    public void userFocusRoom(final int requestCode, String tag, String room_id,String user_id,boolean isFocus,boolean isLord){
        // Follows or unfollows a room with the same endpoint, choosing the direction by isFocus.
        HashMap<String,String> params=new HashMap<>();
        params.put("api","liveshow.focusroom");
        params.put("params[room_id]",room_id);
        params.put("params[user_id]", user_id);
        // isFocus is turned into the status flag: true sends params[status]=1 to follow, and false
        // sends 0 to unfollow.
        if (isFocus){
            params.put("params[status]","1");
        }else {
            params.put("params[status]","0");
        }
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The follow and unfollow responses are parsed into the same FocusedRoomBean
                    // type as the follow check.
                    FocusedRoomBean data = parseJsonObject(response,
                            FocusedRoomBean.class);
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
        GameApiClient.post(params, tag, listener, errorListener, isLord);
    }

    /**
     * 房间开播提醒
     */
    public void userRoomRemind(final int requestCode, String tag, String room_id,String user_id,String status,boolean isLord){
        // Turns the room's go-live reminder on or off for a user.
        HashMap<String,String> params=new HashMap<>();
        params.put("api","liveshow.enableroomremind");
        params.put("params[room_id]",room_id);
        params.put("params[user_id]", user_id);
        // The status string is sent exactly as given, unlike userFocusRoom, which derives it from
        // a boolean, so the caller is responsible for its value.
        params.put("params[status]",status);
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The reminder response also uses FocusedRoomBean, so callers tell the three
                    // room operations apart only by request code.
                    FocusedRoomBean data = parseJsonObject(response,
                            FocusedRoomBean.class);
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
        GameApiClient.post(params, tag, listener, errorListener, isLord);
    }

    /**
     * 获取在线直播间详情
     */
    public void getLiveRoomDetail(final int requestCode, String tag, String id, boolean isLord) {
        // Loads the details of a live show from a different api family, keyed by params[liveId]
        // and sending no user id.
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "liveshowtogether.getliveshowdetail");
        params.put("params[liveId]", id);
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Parsed into LiveRoomBaseBean, a different bean type from the one
                    // getVideoRoomDetail returns.
                    LiveRoomBaseBean data = parseJsonObject(response,
                            LiveRoomBaseBean.class);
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
        GameApiClient.post(params, tag, listener, errorListener, isLord);
    }
}
