/*
 * Sends three address requests to the raid endpoint and reports each one back through the listener
 * inherited from BaseDao. Each method writes an api name into the caller's map, posts it under the
 * fixed TAG, and forwards start, parsed success or error. Each of these callbacks carries the
 * caller's requestCode, so one listener can tell requests apart.
 */
package com.evvenix.wallet.dao;

import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.wallet.bean.AddAddressBean;
import com.evvenix.wallet.bean.AddressDataBean;
import com.evvenix.wallet.bean.ConfirmAddressBean;

import java.util.HashMap;
import java.util.Map;

public class AddressDao extends BaseDao{

    /**
     * Every request in this class is posted under this one tag, whichever method sent it.
     */
    private String TAG = "AddressDao";
    /**
     * The api key is written into the caller's own map, replacing any api entry already there. The
     * map is therefore changed after the call, which matters if the caller reuses it for another
     * request.
     */
    public void addAddress(final int requestCode, HashMap<String,String> params) {
        params.put("api", "raid.addaddress");
        GameApiClient.postReqWithUrl(params, TAG, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The listener receives the parsed AddAddressBean, not the raw response text.
                AddAddressBean data = parseJsonObject(response, AddAddressBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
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
        }, false, URLHelper.RAID_API_URL);
    }
    /**
     * Accepts any Map but still calls put on it, so an unmodifiable map would throw
     * UnsupportedOperationException before anything is posted.
     */
    public void getAddress(final int requestCode, Map<String,String> params) {
        params.put("api", "raid.getaddress");
        GameApiClient.postReqWithUrl(params, TAG, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                AddressDataBean data = parseJsonObject(response, AddressDataBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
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
        }, false, URLHelper.RAID_API_URL);
    }
    /**
     * Follows the same path as addAddress with raid.confirmaddress, and the reply is read as
     * ConfirmAddressBean.
     */
    public void confirmAddress(final int requestCode, HashMap<String,String> params) {
        params.put("api", "raid.confirmaddress");
        GameApiClient.postReqWithUrl(params, TAG, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                ConfirmAddressBean data = parseJsonObject(response, ConfirmAddressBean.class);
                mIRequestStatusListener.onSuccess(requestCode, data);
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
        }, false, URLHelper.RAID_API_URL);
    }
}
