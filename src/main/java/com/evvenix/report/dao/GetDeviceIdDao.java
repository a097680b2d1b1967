/*
 * Asks the server for a device id. The caller's map gets the device.getdeviceid api name and is
 * posted. A non-empty reply is parsed into a DeviceBean and handed with the request code to the
 * listener inherited from BaseDao.
 */
package com.evvenix.report.dao;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.base.URLHelper;
import com.evvenix.report.bean.DeviceBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.Map;

public class GetDeviceIdDao extends BaseDao {
    private Context mContext;

    public void getDeviceIdNet(final int requestCode, Map<String, String> map) {
        // The feedback URL wins whenever it holds text; when it is null or empty, the general
        // server URL is used instead.
        String url = TextUtils.isEmpty(URLHelper.FEEDBACK_API_URL)
                ? URLHelper.SERVER_API_URL : URLHelper.FEEDBACK_API_URL;
        map.put("api", "device.getdeviceid");
        GameApiClient.postReqWithUrl(map, "getDeviceIdFromNet", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // An empty reply still counts as success but carries a null bean, so a listener
                // must check the result for null before reading the device id.
                if (!TextUtils.isEmpty(response)) {
                    DeviceBean bean = BaseDao.parseJsonObject(response,
                            DeviceBean.class);
                    mIRequestStatusListener.onSuccess(requestCode, bean);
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
            }
        }, false, url);
    }
}
