/*
 * Requests the game server list through the shared API client and hands the parsed ServerBean to
 * the BaseDao status listener. Results are tagged with the caller's requestCode so one listener
 * can tell several requests apart.
 */
package com.evvenix.module.sns.topic;

import com.evvenix.bean.ServerBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class ServerDao extends BaseDao {
    /**
     * 获取服务器信息列表
     * @param map 包含请求参数的map
     */
    public void getGameServerData(HashMap<String, String> map, String url, final int requestCode,
                                    final boolean isCache) {
        // Writes into the caller's own map, so that map carries this api key afterwards.
        map.put("api", "user.getserverlist");
        GameApiClient.post(map, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Whatever parseJsonObject returns is forwarded to the listener as is.
                ServerBean mResponseBean = parseJsonObject(response,ServerBean.class);
                mIRequestStatusListener.onSuccess(requestCode,mResponseBean);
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
        },isCache);

    }

}
