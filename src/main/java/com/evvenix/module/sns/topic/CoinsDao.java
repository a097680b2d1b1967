/*
 * Sends a coins-info request to the user server and relays its start, success and error to the
 * listener inherited from BaseDao. Each callback carries the caller's request code, so one
 * listener can tell several requests apart. The response string is parsed into a CurrencyInfoBean
 * before it is handed on.
 */
package com.evvenix.module.sns.topic;

import com.evvenix.module.guess.bean.CurrencyInfoBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class CoinsDao extends BaseDao {
    private String TAG = "CoinsDao";

    public void getCoinsInfo(HashMap<String, String> params, final int requestCode) {
        // The caller's map is changed in place, and any "api" entry it already holds is
        // overwritten.
        params.put("api", "coins.info");
        GameApiClient.postUserServer(params, TAG,
                new Response.Listener<String>() {

                    @Override
                    public void onStart() {
                        // The listener is used here without a null check, so it has to be set
                        // before getCoinsInfo is called.
                        mIRequestStatusListener.onStart(requestCode);
                    }

                    @Override
                    public void onResponse(String response) {
                        CurrencyInfoBean bean = parseJsonObject(response, CurrencyInfoBean.class);
                        mIRequestStatusListener.onSuccess(requestCode, bean);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mIRequestStatusListener.onError(error, requestCode);
                    }
                });
    }
}
