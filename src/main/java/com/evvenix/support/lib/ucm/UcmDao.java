/*
 * Requests the remote feature configuration and sends the outcome to the UcmManager singleton. A
 * string response goes to onSuccess for parsing, and any error goes to onError.
 */
package com.evvenix.support.lib.ucm;

import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;

import java.util.HashMap;

public class UcmDao extends BaseDao {

    public UcmDao() {

    }

    public void fetchUcm(HashMap<String, String> paramsMap) {
        // Writes the api name into the caller's own map, so the map passed in is changed and any
        // existing "api" entry is overwritten.
        paramsMap.put("api", "ucm.compareversion");
        GameApiClient.postReqWithUrl(paramsMap, "UcmManager",
                new Response.Listener<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onResponse(String response) {
                        UcmManager.getInstance().onSuccess(response);
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        UcmManager.getInstance().onError(error);
                    }
                }, false, URLHelper.UCM_API_URL);
    }
}
