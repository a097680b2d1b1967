/*
 * Wraps the live-streaming server calls: each public method builds a fresh map of form fields,
 * posts it through GameApiClient, and turns the reply into a bean. The "api" entry picks the
 * server operation. Every other argument goes in as a "params[name]" string field. The three
 * anonymous callbacks forward the request's start, parsed result or failure to the inherited
 * mIRequestStatusListener. Each call is tagged with the caller's requestCode, so one listener can
 * serve several requests. Booleans are sent as "1" or "0", and ints are sent as decimal strings.
 * No state is kept between calls apart from that shared listener.
 */
package com.evvenix.videoLive.dao;

import android.text.TextUtils;

import com.evvenix.bean.AdvertDataBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.videoLive.bean.FocusRoomsListBean;
import com.evvenix.videoLive.bean.FocusStateBean;
import com.evvenix.videoLive.bean.FocusedRoomBean;
import com.evvenix.videoLive.bean.GirlsTabBaseBean;
import com.evvenix.videoLive.bean.LiveListBean;
import com.evvenix.videoLive.bean.LiveTabsBean;
import com.evvenix.videoLive.bean.MyAnchorsBaseBean;
import com.evvenix.videoLive.bean.RecommAnchorBean;
import com.evvenix.videoLive.bean.RoomBaseBean;

import java.util.HashMap;

/**
 * Every method except setRoomRemind calls the inherited mIRequestStatusListener without a null
 * check, so that listener must be set before any of these requests start or finish.
 */
public class LiveDao extends BaseDao {

    //获取直播分类
    public void getLiveTabs(final int requestCode, String tag, boolean shouldCache) {
        // A new map per call keeps concurrent requests from sharing or overwriting each other's
        // fields.
        HashMap<String, String> params = new HashMap<>();
        // The "api" value names the server operation; the server, not this class, decides what the
        // reply contains.
        params.put("api", "liveshowtogether.getheadtag");
        // Arguments are the fields, the caller's tag, a success listener that also reports the
        // start, an error listener, the caller's shouldCache flag and an empty string array.
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty or null body is reported as success with a null bean rather than as an
                // error, so listeners must handle null for this requestCode.
                if (!TextUtils.isEmpty(response)) {
                    LiveTabsBean bean = parseJsonObject(response, LiveTabsBean.class);
                    // requestCode is declared final in the signature because the anonymous
                    // listener classes capture it.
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
                // Note the argument order here is (error, requestCode), the reverse of
                // onSuccess(requestCode, bean).
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, shouldCache, new String[]{});
    }

    //获取自己收藏的最爱
    public void getMyCollectedAnchors(final int requestCode, String tag, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "liveshowtogether.getliveshowuserfoucslist");
        // lastId is always "0" here; the caller cannot ask for any other value.
        params.put("params[lastId]", "0");
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Unlike getLiveTabs, an empty body is not mapped to null first; it is handed to
                // parseJsonObject like any other response.
                MyAnchorsBaseBean bean = parseJsonObject(response, MyAnchorsBaseBean.class);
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

    //获取推荐主播
    public void getRecommendAnchors(final int requestCode, String tag, boolean isDefault, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "liveshowtogether.getrecommendanchors");
        // The flag becomes a string: true sends "1", false sends "0".
        if (isDefault) {
            params.put("params[isDefault]", "1");
        } else {
            params.put("params[isDefault]", "0");
        }
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    RecommAnchorBean bean = parseJsonObject(response, RecommAnchorBean.class);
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

    //获取直播页广告数据
    public void getRoomAdvertList(final int requestCode, String tag, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "ad.list");
        // The ad position is fixed to "live_top"; the other ad method, in VideoLiveDao, leaves the
        // fields to the caller.
        params.put("params[position]", "live_top");
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is parsed with no emptiness check, the same as getMyCollectedAnchors.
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

    //获取某分类下正在直播的房间列表
    public void getLiveList(final int requestCode, String tag, int lastId, int tagId, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "liveshowtogether.getliveshowlist");
        // Both ints are sent as decimal text, e.g. lastId 20 and tagId 3 go out as "20" and "3".
        params.put("params[lastId]", String.valueOf(lastId));
        params.put("params[tagId]", String.valueOf(tagId));
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // LiveListBean is parsed directly; there is no empty-response branch here.
                LiveListBean bean = parseJsonObject(response, LiveListBean.class);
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

    //用户关注直播房间
    public void userFocusRoom(final int requestCode, String tag, String roomId, String userId, boolean isFocused, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "liveshow.focusroom");
        // roomId and userId are put in the map exactly as given, with no validation.
        params.put("params[room_id]", roomId);
        params.put("params[user_id]", userId);
        // isFocused gives the status to send: true sends status "1" and false sends "0". Callers
        // pass the state they want, not the current one.
        if (isFocused) {
            params.put("params[status]", "1");
        } else {
            params.put("params[status]", "0");
        }
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    FocusedRoomBean bean = parseJsonObject(response, FocusedRoomBean.class);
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

    //获取用户是否关注了这个直播房
    public void getIsFocusRoom(final int requestCode, String tag, String roomId, String userId, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "liveshow.isfocusroom");
        // Same operation and fields as VideoLiveDao.getIsFocusRoom, but here the user id comes
        // from the caller.
        params.put("params[room_id]", roomId);
        params.put("params[user_id]", userId);
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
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

    //直播详情
    public void getRoomDetails(final int requestCode, String tag, String roomId, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "liveshowtogether.getliveshowdetail");
        // Only the room id is sent; unlike VideoLiveDao.getRoomDetail, no user id is added.
        params.put("params[room_id]", roomId);
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    RoomBaseBean bean = parseJsonObject(response, RoomBaseBean.class);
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

    //设置开播提醒
    public void setRoomRemind(final int requestCode, String tag, int roomId, String userId, boolean isRemind, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api", "liveshow.enableroomremind");
        params.put("params[user_id]", userId);
        // The int roomId is turned into a string, e.g. 105 becomes "105", while userId is sent as
        // given.
        params.put("params[room_id]", String.valueOf(roomId));
        // isRemind true sends status "1" and false sends "0".
        if (isRemind) {
            params.put("params[status]", "1");
        } else {
            params.put("params[status]", "0");
        }
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only this method's callbacks check for a missing listener; each one returns with
                // no effect when the listener is null.
                if(null == mIRequestStatusListener) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    // The reply is read into FocusRoomsListBean, the same bean that VideoLiveDao
                    // uses for this operation.
                    FocusRoomsListBean bean = parseJsonObject(response, FocusRoomsListBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }

            @Override
            public void onStart() {
                if(null == mIRequestStatusListener) {
                    return;
                }
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(null == mIRequestStatusListener) {
                    return;
                }
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, shouldCache, new String[]{});
    }

    //获取第三方直播平台直播分类
    public void getGirlsLiveTab(final int requestCode, String tag, boolean shouldCache) {
        HashMap<String, String> params = new HashMap<>();
        // Takes no arguments besides the fixed operation name.
        params.put("api", "liveshowtogether.getthirdplatroomtaglist");
        GameApiClient.post(params, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // No emptiness check; the body goes straight to parseJsonObject.
                GirlsTabBaseBean bean = parseJsonObject(response, GirlsTabBaseBean.class);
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
}
