/*
 * Issues the video module's network calls: each public method fills a parameter map, sets the api
 * key naming the server action, and posts it through GameApiClient under the caller's userFlag.
 * Callbacks are forwarded to mIRequestStatusListener from BaseDao, which callers set beforehand
 * (the fragments call setListener in onCreate), with the caller's requestCode so one listener can
 * tell requests apart. Non-empty responses are parsed with parseJsonObject into a bean per call;
 * an empty response still reports success, with a null bean, so listeners must treat null as no
 * data.
 */
package com.evvenix.video.dao;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.video.bean.VideoHotSearchBean;
import com.evvenix.video.bean.VideoInfoDataBean;
import com.evvenix.video.bean.VideoListDataBean;
import com.evvenix.video.bean.VideoSubTagDataBean;
import com.evvenix.video.bean.VideoTagDataBean;

import java.util.HashMap;

public class VideoDao extends BaseDao {
    private Context mContext;

    public VideoDao(Context context) {
        mContext = context;
    }

    /**
     * 获取每个视频首页的头部分类
     *
     * @param requestCode
     * @param userFlag
     * @param showDialog
     */
    public void getVideoHeadertag(final int requestCode, String userFlag, final boolean showDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The alias selects the video subject; getVideoSearch sends the same value.
        params.put("params[alias]", "subject_video");
        params.put("api", "supersubject.getheaderbyalias");
        GameApiClient.post(params, userFlag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                // Relayed with the same requestCode so the listener can switch its loading UI per
                // request.
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Parsed as VideoTagDataBean, so onSuccess receivers cast the BaseBean back to
                    // that type.
                    VideoTagDataBean dataBean = parseJsonObject(response, VideoTagDataBean.class);

                    // The parsed bean is handed on as returned, with no further check after
                    // parseJsonObject.
                    mIRequestStatusListener.onSuccess(requestCode, dataBean);
                } else {
                    // An empty body is reported as success with a null bean rather than as an
                    // error; listeners decide how to show it.
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors carry the requestCode too, so a listener can, for example, finish a
                // pull-to-refresh only for the refresh request.
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, showDialog);
    }

    /**
     * 获取头部分类下的子分类
     *
     * @param requestCode
     * @param userFlag
     * @param showDialog
     */
    public void getVideoSubtag(final int requestCode, HashMap<String, String> subTagParams, String userFlag, final boolean showDialog) {
        // The caller's map is used directly and gains the api entry, so it is changed by this
        // call; callers here build a fresh map per request.
        HashMap<String, String> params = subTagParams;
        params.put("api", "supersubject.getsub");
        GameApiClient.post(params, userFlag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Listeners such as CollectionVideoFragment cast the result to
                    // VideoSubTagDataBean.
                    VideoSubTagDataBean dataBean = parseJsonObject(response,VideoSubTagDataBean.class);

                    mIRequestStatusListener.onSuccess(requestCode, dataBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, showDialog);
    }

    /**
     * 获取子分类下的视频列表
     *
     * @param requestCode
     * @param videoListParams
     * @param userFlag
     * @param showDialog
     */
    public void getVideoList(final int requestCode, HashMap<String, String> videoListParams, String userFlag, final boolean showDialog) {
        // Same pattern as getVideoSubtag: the caller's map, carrying params[subId] and
        // params[lastId] in SingleVideoFragment, receives the api key and is posted as is.
        HashMap<String, String> params = videoListParams;
        // The action name is the only key this method adds; paging keys come from the caller.
        params.put("api", "supersubject.list");
        GameApiClient.post(params, userFlag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Parsed as VideoListDataBean; SingleVideoFragment takes the last item's id
                    // from it as the next lastId.
                    VideoListDataBean dataBean = parseJsonObject(response,VideoListDataBean.class);

                    mIRequestStatusListener.onSuccess(requestCode, dataBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, showDialog);
    }

    /**
     * 根据视频id获取视频信息
     *
     * @param requestCode       请求码，请求成功后会返回此参数
     * @param videoDetailParams 视频参数
     * @param userFlag          请求标示符
     * @param showDialog        是否显示dialog
     */
    public void getVideoInfo(final int requestCode, HashMap<String, String> videoDetailParams, String userFlag, final boolean showDialog) {
        // The caller's map is extended in place with the api key before posting.
        HashMap<String, String> params = videoDetailParams;
        params.put("api", "supersubject.info");
        GameApiClient.post(params, userFlag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Parsed as VideoInfoDataBean, whose data holds a single VideoInfoBean.
                    VideoInfoDataBean dataBean = parseJsonObject(response,VideoInfoDataBean.class);

                    mIRequestStatusListener.onSuccess(requestCode, dataBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, showDialog);
    }

    /**
     * Adds the subject alias and the search action to the caller's map, overwriting any alias
     * already there, and parses results as VideoListDataBean, the same type getVideoList yields.
     */
    public void getVideoSearch(final int requestCode, HashMap<String, String> params, String userFlag, final boolean showDialog) {
    	params.put("params[alias]", "subject_video");
        params.put("api", "supersubject.search");
        GameApiClient.post(params, userFlag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    VideoListDataBean dataBean = parseJsonObject(
                            response, VideoListDataBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, dataBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, showDialog);
    }
    
    /**
     * Builds its own map with only the api key: no alias or other parameter is sent, and the
     * result is parsed as VideoHotSearchBean.
     */
    public void getVideoHotSearch(final int requestCode, String userFlag, final boolean showDialog) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", "video.hotsearch");
        GameApiClient.post(params, userFlag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    VideoHotSearchBean dataBean = parseJsonObject(
                            response, VideoHotSearchBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, dataBean);
                } else {
                    mIRequestStatusListener.onSuccess(requestCode, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, showDialog);
    }
}
