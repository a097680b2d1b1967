/*
 * Fetches match detail. getMatch adds the competition.match action to the caller's map and posts
 * it. It then pulls the "data" member out of the JSON reply, parses only that into a
 * MatchDetailBean and reports it to the inherited listener under requestCode.
 */
package com.evvenix.module.guess;

import com.evvenix.module.guess.bean.MatchDetailBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 类描述： 比赛数据
 */
public class MatchDao extends BaseDao {
    public void getMatch(HashMap<String, String> params, final int requestCode, boolean isCache) {
        params.put("api", "competition.match");

        GameApiClient.post(params, "competition.match",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object makes this constructor throw, and
                            // the catch below handles that; optString does not throw when "data"
                            // is absent.
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("data");
                            MatchDetailBean bean = BaseDao.parseJsonObject(result, MatchDetailBean.class);
                            mIRequestStatusListener.onSuccess(requestCode, bean);
                        } catch (Exception e) {
                            // Any exception in the try block, including one thrown by the
                            // listener's own onSuccess, is reported as onError with a null error,
                            // so listeners for this request must handle a null VolleyError.
                            mIRequestStatusListener.onError(null, requestCode);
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
                }, isCache);
    }
}
