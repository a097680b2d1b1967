/*
 * Posts the summoner data cached in LolBindInfoManager, together with the stored tgp uid, to a
 * backend API through GameApiClient. The listeners are left empty, so neither success nor failure
 * is reported back to the caller.
 */
package com.evvenix.module.user.gamebind.lol;

import android.text.TextUtils;

import com.evvenix.base.AppEngine;
import com.evvenix.base.URLHelper;
import com.evvenix.gamebind.lol.LolBindInfoManager;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;

/**
 * ------------------------------------
 * 用于上报tgp信息
 * ------------------------------------
 */
public class LolTgpInfoUpLoadInfoManage {

    /**
     * 上报tgp 唯一ID到后台接口，结果不做处理
     */
    public static void uploadUid() {
        // Returns without sending anything when no user is logged in or no tgp uid has been stored
        // yet.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin() || TextUtils.isEmpty(LolBindInfoManager.getTgpUid())) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The "api" entry selects the endpoint, and each value goes under a params[...] form key.
        params.put("api", URLHelper.GET_UPDATEIDENTITYINFO);
        params.put("params[service_area_id]", LolBindInfoManager.getArea());
        params.put("params[summoner]", LolBindInfoManager.getSummoner());
        params.put("params[zdl]", LolBindInfoManager.getZdl());
        params.put("params[tier]", LolBindInfoManager.getTier());
        params.put("params[rank]", LolBindInfoManager.getRank());
        params.put("params[score]", LolBindInfoManager.getScore());
        params.put("params[win_point]", LolBindInfoManager.getWinPoint());
        params.put("params[queue]", LolBindInfoManager.getQueue());
        params.put("params[icon]", LolBindInfoManager.getIcon());
        params.put("params[identity_info]", LolBindInfoManager.getTgpUid());
        // Both callbacks are empty, so the caller never learns whether the post succeeded, and
        // nothing is retried.
        GameApiClient.post(params, "LolTgpInfoUpLoadInfoManage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onStart() {
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, true);
    }

}
