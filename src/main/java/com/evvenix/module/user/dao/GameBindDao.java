/*
 * Wraps four game-binding calls on the main API through GameApiClient.post: reading the user's
 * bind info, adding a bind, setting bind info and listing game servers. Each method writes its
 * fixed api name into the caller's map before posting, so the passed map is changed and a reused
 * map keeps the last api value. Results reach the inherited listener under requestCode.
 * getGameBindData also caches the first bind record through UserBindInfoManager. The isSign flag
 * of getGameBindData and getGameServerData goes straight to post, and cancelRequest drops pending
 * posts by the tag they were sent with.
 */
package com.evvenix.module.user.dao;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.gamebind.UserBindInfoManager;
import com.evvenix.module.user.bean.BindGameOkBean;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.module.user.bean.TwoStageListTempletBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;
import java.util.Map;

public class GameBindDao extends BaseDao {
    /**
     * Used only as the Log label. cancelRequest's parameter of the same name shadows it.
     */
    private String tag = "GameBindDao";


    public void getGameBindData(Map<String, String> params, String postTag,
                                final int requestCode, boolean isSign) {
        params.put("api", "user.getgamebindinfo");
        GameApiClient.post(params, postTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag, "getGameBindData:" + response);
                // The bean is created before parsing, so the listener always receives a non-null
                // GameBindInfoBean, even when parsing fails.
                GameBindInfoBean bean = new GameBindInfoBean();
                try {
                    // Trace for {"data":[A,B]}: the bean gets both records and A is saved. For
                    // {"data":[]}, setData has already run when get(0) throws, so the bean holds
                    // an empty array and nothing is saved. Text that is not JSON, has no data key,
                    // or whose first element is not an object throws before or at the cast, and
                    // the exception is caught.
                    JSONArray data = JSON.parseObject(response).getJSONArray("data");
                    bean.setData(data);
                    UserBindInfoManager.saveBindInfo((JSONObject) data.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // onSuccess sits outside the try, so parse failures are still reported as success
                // rather than through onError.
                mIRequestStatusListener.onSuccess(requestCode, bean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isSign);
    }

    public void bindGameData(HashMap<String, String> params,
                             String postTag, final int requestCode) {
        params.put("api", "user.addgamebindinfo");
        GameApiClient.post(params, postTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag, "bindGameData:" + response);
                // The response goes to parseJsonObject without an empty check, so whatever it
                // returns for unusable text reaches the listener as the success value.
                BindGameOkBean bookMarkBean = parseJsonObject(
                        response, BindGameOkBean.class);
                mIRequestStatusListener.onSuccess(requestCode,
                        bookMarkBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    public void setbindInfo(HashMap<String, String> params,
                            String postTag, final int requestCode) {
        // Differs from bindGameData only in the api name. It yields the same BindGameOkBean type,
        // and its log label also reads bindGameData.
        params.put("api", "user.setbindinfo");
        GameApiClient.post(params, postTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                Log.i(tag, "bindGameData:" + response);
                BindGameOkBean bookMarkBean = parseJsonObject(
                        response, BindGameOkBean.class);
                mIRequestStatusListener.onSuccess(requestCode,
                        bookMarkBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        });
    }

    public void getGameServerData(HashMap<String, String> params, String postTag,
                                  final int requestCode, boolean isSign) {
        params.put("api", "user.getserverlist");
        GameApiClient.post(params, postTag, new Response.Listener<String>() {
            @Override
            public void onStart() {
                mIRequestStatusListener.onStart(requestCode);
            }

            @Override
            public void onResponse(String response) {
                // The server list is parsed as a TwoStageListTempletBean without logging or an
                // empty check.
                TwoStageListTempletBean bookMarkBean = parseJsonObject(
                        response, TwoStageListTempletBean.class);
                mIRequestStatusListener.onSuccess(requestCode,
                        bookMarkBean);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mIRequestStatusListener.onError(error, requestCode);
            }
        }, isSign);
    }

    public void cancelRequest(String tag) {
        // The tag must equal the postTag given to the request being cancelled.
        GameApiClient.cancelPost(tag);
    }

}
