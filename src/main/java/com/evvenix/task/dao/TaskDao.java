/*
 * Wraps the task-center, advert-task, free-coin and subscription calls to the game API. Each
 * request method puts an "api" entry naming the remote method into a parameter map and posts it
 * through GameApiClient under the caller's tag. On reply it parses the JSON body into one bean
 * class and passes it, with the caller's requestCode, to the inherited mIRequestStatusListener, so
 * one listener can tell several requests apart. Errors reach the same listener's onError with that
 * code. onDestroy cancels everything posted under a tag and sets the listener to null, and every
 * callback here calls that listener.
 */
package com.evvenix.task.dao;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.base.URLHelper;
import com.evvenix.bean.UpLoadPicBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.task.bean.AccessTaskBean;
import com.evvenix.task.bean.AdditionalBean;
import com.evvenix.task.bean.BooleanBean;
import com.evvenix.task.bean.FreeCoinListBean;
import com.evvenix.task.bean.MobileTaskDetailBean;
import com.evvenix.task.bean.ReWardDetailBean;
import com.evvenix.task.bean.TaskAdvertListBean;
import com.evvenix.task.bean.TaskListBean;
import com.evvenix.task.bean.TaskSubscribe;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TaskDao extends BaseDao {
    private Context mContext;

    public TaskDao(Context context) {
        this.mContext = context;
    }

    /**
     * Adds "api" to the caller's own map, so a map reused across calls carries the last method
     * name written into it. This request uses the literal name "taskcenter.list" and
     * GameApiClient.post with no explicit base URL, unlike the advert-task methods below.
     */
    public void getTaskList(HashMap<String, String> map, final int requestCode, String tag) {
        map.put("api", "taskcenter.list");
        GameApiClient.post(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // requestCode is final so the anonymous listener can capture it and hand it back,
                // letting the shared listener match this TaskListBean to the call that asked for
                // it.
                TaskListBean object = (TaskListBean) parseJsonObject(response, TaskListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
            }

            @Override
            public void onStart() {
                // Forwards the start event under the same request code that the success and error
                // paths use.
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, false);

    }

    /**
     * Same flow as getTaskList, but the remote method name comes from URLHelper and the request
     * goes to ADVERT_API_URL through postReqWithUrl, with the flag argument fixed to false.
     */
    public void getTaskAdvertList(HashMap<String, String> map, final int requestCode, String tag) {
        map.put("api", URLHelper.METHOD_ADVERT_TASK_LIST);
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TaskAdvertListBean object = (TaskAdvertListBean) parseJsonObject(response, TaskAdvertListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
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
        }, false, URLHelper.ADVERT_API_URL);
    }

    /**
     * Pass the same tag the requests were posted with, since cancellation is keyed by tag. Nulling
     * the listener afterwards detaches this DAO from its owner.
     */
    public void onDestroy(String tag) {
        GameApiClient.cancelPost(tag);
        this.mIRequestStatusListener = null;
    }


    /**
     * Fetches one advert task's detail from ADVERT_API_URL and delivers it as a
     * MobileTaskDetailBean; any task identifier must already be in the map.
     */
    public void getTaskDetailData(HashMap<String, String> map, final int requestCode, String tag) {
        map.put("api", URLHelper.METHOD_ADVERT_TASK_DETAIL);
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MobileTaskDetailBean object = (MobileTaskDetailBean) parseJsonObject(response, MobileTaskDetailBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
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
        }, false, URLHelper.ADVERT_API_URL);
    }

    /**
     * Claims or starts a task on the advert API; the reply is parsed as an AccessTaskBean.
     */
    public void getTask(HashMap<String, String> map, final int requestCode, String tag) {
        map.put("api", URLHelper.METHOD_ADVERT_TASK_GET_TASK);
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AccessTaskBean object = (AccessTaskBean) parseJsonObject(response, AccessTaskBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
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
        }, false, URLHelper.ADVERT_API_URL);
    }

    /**
     * Requests the reward for an advert task; the reply is parsed as a ReWardDetailBean under the
     * given request code.
     */
    public void getReward(HashMap<String, String> map, final int requestCode, String tag) {
        map.put("api", URLHelper.METHOD_ADVERT_TASK_GET_REWARD);
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReWardDetailBean object = (ReWardDetailBean) parseJsonObject(response, ReWardDetailBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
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
        }, false, URLHelper.ADVERT_API_URL);
    }

    /**
     * Parameter order differs from the other methods: requestCode comes first, then the file, and
     * the map is any Map rather than a HashMap. The file and map go together to UPLOAD_API_URL
     * under the "file.uploadwithattachment" method.
     */
    public void upLoadImage(final int requestCode, File file, Map<String, String> map, String tag) {
        map.put("api", "file.uploadwithattachment");
        GameApiClient.postFileWithTagAndUrl(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty or null body is not parsed; the listener still gets onSuccess for this
                // code, but with a null object, so it must check for null on this request.
                if (!TextUtils.isEmpty(response)) {
                    UpLoadPicBean object = (UpLoadPicBean) parseJsonObject(response, UpLoadPicBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, object);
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
        }, file, map, tag, URLHelper.UPLOAD_API_URL);
    }


    /**
     * Sends only map parameters to the advert API under its upload-picture method, with no file
     * attached, and reads back a BooleanBean.
     */
    public void uploadTaskPic(HashMap<String, String> map, final int requestCode, String tag) {
        map.put("api", URLHelper.METHOD_ADVERT_TASK_UPLOAD_PIC);
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BooleanBean object = (BooleanBean) parseJsonObject(response, BooleanBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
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
        }, false, URLHelper.ADVERT_API_URL);
    }

    /**
     * 获取免费金币列表
     *
     * @param requestCode
     * @param tag
     */
    public void getRewardCoinsList(final int requestCode, String tag, boolean isUserApi) {
        // Builds a fresh map holding only the "api" key, so the caller supplies no parameters.
        // isUserApi is passed through to the client, and the target is USER_API_URL rather than
        // the advert URL.
        HashMap<String, String> map = new HashMap<>();
        map.put("api", "freegains.list");
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FreeCoinListBean object = (FreeCoinListBean) parseJsonObject(response, FreeCoinListBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
            }

            // Left empty, so the listener gets no onStart for this request code, only success or
            // error.
            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isUserApi, URLHelper.USER_API_URL);
    }

    /**
     * 获取免费金币
     *
     * @param requestCode
     * @param tag
     */
    public void getFreeCoin(final int requestCode, String tag, String fgId, boolean isUserApi) {
        HashMap<String, String> map = new HashMap<>();
        // The free-gain id is sent under the bracketed key "params[fgId]", the one request
        // parameter besides "api".
        map.put("params[fgId]", fgId);
        map.put("api", "freegains.get");
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The claim result is parsed as a BooleanBean, the same type uploadTaskPic
                // returns, so the request code is what tells the listener which call answered.
                BooleanBean object = (BooleanBean) parseJsonObject(response, BooleanBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isUserApi, URLHelper.USER_API_URL);
    }

    /**
     * getTaskSub and setTaskSub differ only in the "api" value; both parse into TaskSubscribe and
     * pass isNeedUID through as the client flag.
     */
    public void getTaskSub(HashMap<String, String> map, final int requestCode, String tag, boolean isNeedUID) {
        map.put("api", "mobile.getsub");
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TaskSubscribe object = (TaskSubscribe) parseJsonObject(response, TaskSubscribe.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
            }

            // No start event is forwarded here, the same as in setTaskSub.
            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isNeedUID, URLHelper.ADVERT_API_URL);
    }


    /**
     * Any subscription values to set must already be in the caller's map; this method only adds
     * the method name.
     */
    public void setTaskSub(HashMap<String, String> map, final int requestCode, String tag, boolean isNeedUID) {
        map.put("api", "mobile.setsub");
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                TaskSubscribe object = (TaskSubscribe) parseJsonObject(response, TaskSubscribe.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isNeedUID, URLHelper.ADVERT_API_URL);
    }

    /**
     * Unlike the other methods that take a flag, this one forwards onStart, so the listener sees
     * the start, success and error events for this request code.
     */
    public void getAdditional(HashMap<String, String> map, final int requestCode, String tag, boolean isNeedUID) {
        map.put("api", "mobile.getmobilegameextrataskinfo");
        GameApiClient.postReqWithUrl(map, tag, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AdditionalBean object = (AdditionalBean) parseJsonObject(response, AdditionalBean.class);
                mIRequestStatusListener.onSuccess(requestCode, object);
            }

            @Override
            public void onStart() {
                // Start event for the extra-task info request, under the same code its result will
                // use.
                mIRequestStatusListener.onStart(requestCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isNeedUID, URLHelper.ADVERT_API_URL);
    }

}
