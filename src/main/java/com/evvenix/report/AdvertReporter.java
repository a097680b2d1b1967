/*
 * Sends a one-time report of the device IMEI and MAC through AppReportDao, and records success in
 * the "reporter" preferences so later calls send nothing. An in-flight flag, set when the DAO
 * calls onStart and cleared on success, keeps a second call from sending while a request is
 * pending. The constructor needs a non-null Activity because initReport uses it at once.
 */
package com.evvenix.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.BaseBean;
import com.evvenix.report.dao.AppReportDao;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AdvertReporter implements IRequestStatusListener {

    /**
     * Request code that ties the report request to its case in onSuccess.
     */
    private static final int REQUEST_CODE_ONE = 100;
    private SharedPreferences ReSharedPreferences;
    private Activity activity;
    private AppReportDao appReportDao;
    private boolean isReporting;

    public AdvertReporter(Activity activity) {
        this.activity = activity;
        initReport();
    }

    public void initReport() {

        isReporting = false;
        appReportDao = new AppReportDao();
        appReportDao.setContext(activity);
        appReportDao.setListener(this);
        ReSharedPreferences = activity.getSharedPreferences("reporter",
                Context.MODE_PRIVATE);
    }

    public void reportParam() {
        // Sends only if no earlier report succeeded and no request is marked in flight.
        if (!ReSharedPreferences.getBoolean("isReport", false) && !isReporting) {
            if (activity != null) {
                Map<String, String> urlParams = new HashMap<String, String>();
                Map<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("imei", AndroidApiUtils.getIMEI(activity));
                dataMap.put("mac", AndroidApiUtils.getMacAddress(activity));
                // fastjson turns the map into an object such as {"imei":"...","mac":"..."}, sent
                // as a string under the form key "params[data]".
                JSONObject jsonObject = (JSONObject) JSONObject.toJSON(dataMap);
                urlParams.put("params[data]", jsonObject.toString());
                appReportDao.sendReportParam(REQUEST_CODE_ONE, urlParams);
            }
        }

    }

    @Override
    public void onSuccess(int requestCode, BaseBean obj) {
        switch (requestCode) {
            case REQUEST_CODE_ONE:
                // commit writes synchronously. From then on, reportParam returns without sending
                // as long as this preference survives.
                SharedPreferences.Editor editor = ReSharedPreferences.edit();
                editor.putBoolean("isReport", true);
                editor.commit();
                isReporting = false;
                Log.e("reportResult", "ok");
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {

    }

    /**
     * Called by the DAO when the request begins, marking it in flight.
     */
    @Override
    public void onStart(int requestCode) {
        isReporting = true;
    }
}
