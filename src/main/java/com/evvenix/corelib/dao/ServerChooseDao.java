package com.evvenix.corelib.dao;

import android.content.Context;

import com.evvenix.bean.ServerBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

/**
 * Fetches the game's server list (api "game.serverList") from the user server.
 */
public class ServerChooseDao extends BaseDao {

    private static final String TAG = "ServerChooseDao";

    private Context mContext;

    public ServerChooseDao(Context context) {
        mContext = context;
    }

    public void getServerList(final int requestCode, HashMap<String, String> params) {
        params.put("api", "game.serverList");
        GameApiClient.postUserServer(params, TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ServerBean bean = parseJsonObject(response, ServerBean.class);
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onSuccess(requestCode, bean);
                }
            }

            @Override
            public void onStart() {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onStart(requestCode);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mIRequestStatusListener != null) {
                    mIRequestStatusListener.onError(error, requestCode);
                }
            }
        });
    }
}
