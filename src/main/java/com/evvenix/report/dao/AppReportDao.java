/*
 * Sends a download-confirmation report. The caller's parameter map is stamped with a fixed api
 * name, module and type, then posted to the report URL. The start, success and error callbacks go
 * to the request-status listener inherited from BaseDao, each tagged with the caller's request
 * code so that one listener can tell several requests apart.
 */
package com.evvenix.report.dao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evvenix.base.URLHelper;
import com.evvenix.report.bean.BooleanBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

public class AppReportDao extends BaseDao {

    public static final String REPORT_MODULE = "ad";
    public static final String REPORT_TYPE = "promotionDownloadConfirm";
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Writes into the caller's map, so these three keys overwrite any entries already under them
     * and stay in the map if it is reused.
     */
    public void sendReportParam(final int requestCode, Map<String, String> map) {
        map.put("params[type]", REPORT_TYPE);
        map.put("api", "report.add");
        map.put("params[module]", REPORT_MODULE);
        GameApiClient.postReqWithUrl(map, "app_report", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("report", response);
                // An empty and a non-empty reply are both reported as success with a null result,
                // so listeners get no parsed data from this call; onError is reached only through
                // the error listener below.
                if (!TextUtils.isEmpty(response)) {
                    BooleanBean bean = BaseDao.parseJsonObject(response,
                            BooleanBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, null);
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
                Log.e("report", "error");
            }
        }, false, URLHelper.REPORT_API_URL);
    }

}
