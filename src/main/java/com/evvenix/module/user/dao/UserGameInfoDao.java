/*
 * Sends the "user.savegameinfo" request: the api key is written into the caller's map, which is
 * posted with GameApiClient.post under UserGameInfoBindActivity.TAG. The reply goes to
 * mIRequestStatusListener as a BooleanBean, or as null when it is empty.
 */
package com.evvenix.module.user.dao;

import android.text.TextUtils;

import com.evvenix.module.user.bean.BooleanBean;
import com.evvenix.module.user.ui.activity.UserGameInfoBindActivity;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

/**
 * 保存游戏信息
 */
public class UserGameInfoDao extends BaseDao {

    /**
     * 保存游戏信息接口
     */
    public void saveUserGameInfo(final int requestTag, Map<String, String> param) {
        param.put("api", "user.savegameinfo");
        // Uses post rather than postUserServer. The callbacks call mIRequestStatusListener without
        // null checks, so a listener must be set before calling.
        GameApiClient.post(param, UserGameInfoBindActivity.TAG,
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {
                        mIRequestStatusListener.onStart(requestTag);
                    }

                    @Override
                    public void onResponse(String content) {
                        // Empty content is reported as success with a null bean, not as an error.
                        if (!TextUtils.isEmpty(content)) {
                            BooleanBean user = parseJsonObject(content, BooleanBean.class);
                            mIRequestStatusListener.onSuccess(requestTag, user);
                        } else {
                            mIRequestStatusListener.onSuccess(requestTag, null);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestTag);
                    }
                });
    }
}
