/*
 * Reports video playback information. The map gets the video.reportinfo api name and is posted
 * with an empty tag through GameApiClient.post, which is given no explicit URL. The reply is only
 * logged, and start and error are ignored, so the caller never learns the outcome.
 */
package com.evvenix.report.dao;

import com.evvenix.bean.IntegerBean;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

public class ReportVideoInfoDao extends BaseDao {

    private IntegerBean stringBean;
    private double time = 0;

    public void uploadVideoPlayError(Map<String, String> map) {
        map.put("api", "video.reportinfo");
        GameApiClient.post(map, "", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	LogTool.e("uploadVideoPlayError",response);
            }

            @Override
            public void onStart() {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, false);
    }

}
