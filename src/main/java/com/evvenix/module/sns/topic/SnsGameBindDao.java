/*
 * Fetches game-binding info through the shared API client and reports it to the BaseDao status
 * listener under the caller's requestCode. The response's "data" array is copied into a
 * GameBindInfoBean.
 */
package com.evvenix.module.sns.topic;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.module.user.bean.GameBindInfoBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * 获取关联游戏信息。
 */
public class SnsGameBindDao extends BaseDao {
    private String tag = SnsGameBindDao.class.getSimpleName();

    public SnsGameBindDao(Context context) {
    }

    /**
     * 获取关联游戏信息。
     */
    public void getGameBindData(HashMap<String, String> map, String url, final int requestCode,
                                final boolean isCache) {
        // Overwrites any "api" entry already in the caller's map.
        map.put("api", "user.getgamebindinfo");
        GameApiClient.post(map, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the full raw response at info level under the class name.
                Log.i(tag, "getGameBindData:" + response);
                GameBindInfoBean temp = new GameBindInfoBean();
                // Parsing failures are printed and swallowed, and success is still reported with a
                // bean whose data was never set. A missing "data" key makes getJSONArray return
                // null, so onSuccess alone does not mean the data is present.
                try {
                    JSONObject json = JSON.parseObject(response);
                    temp.setData(json.getJSONArray("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mIRequestStatusListener.onSuccess(requestCode, temp);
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
        }, isCache);
    }
}
