/*
 * Posts a video report to the app_report endpoint through GameApiClient.postReqWithUrl, forwarding
 * start and error events with the caller's request code to the inherited request status listener.
 */
package com.evvenix.parser.video;

import android.text.TextUtils;

import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

public class VideoDao extends BaseDao {




    /**
     * Adds api=video.reportinfo into the caller's own map before sending; the response body is not
     * used.
     */
    public void sendReportParam(final int requestCode, Map<String, String> params) {

        params.put("api", "video.reportinfo");
        GameApiClient.postReqWithUrl(params, "app_report", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (TextUtils.isEmpty(response)) {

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
        }, false, URLHelper.REPORT_API_URL);
    }
}
