/*
 * Builds string requests whose headers combine the parent's headers with a map the caller
 * supplies, and adds a User-Agent when that map has none. The constructors only store the map.
 * getHeaders reads it on every call and falls back to AdvertManager.uaValue, which it keeps in the
 * ua field once a non-empty value has been read.
 */
package com.evvenix.advert;

import android.content.Context;
import android.text.TextUtils;

import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.support.component.volley.AuthFailureError;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class AdvertStringRequest extends StringRequest {

    private static final String UA = "User-Agent";
    private String ua;
    /**
     * Extra headers from the caller; when null, only the User-Agent fallback is added.
     */
    private Map<String, String> headerValue;

    @Override
    protected void handleServerCodeMsg(String responseString) {
        try {
            // Input that is not JSON only prints a stack trace; nothing is thrown to the caller.
            JSONObject jsonObject = new JSONObject(responseString);
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getBodyContentType() {
        return super.getBodyContentType();
    }


    public AdvertStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Context context, Map<String, String> headerValue) {
        super(url, listener, errorListener, context);
        this.headerValue = headerValue;
    }

    public AdvertStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Context context, Map<String, String> headerValue) {
        super(method, url, listener, errorListener, context);
        this.headerValue = headerValue;
    }

    public AdvertStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params, Context context, Map<String, String> headerValue) {
        super(method, url, listener, errorListener, params, context);
        this.headerValue = headerValue;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // A missing or empty parent map, which may be immutable, is replaced by a fresh HashMap so
        // the puts below succeed; a non-empty parent map is written into directly.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        try {
            if (null != headerValue) {
                // Caller entries overwrite any parent header with the same key.
                Iterator iterator=headerValue.keySet().iterator();
                while (iterator.hasNext()){
                    String key= (String) iterator.next();
                    headers.put(key,headerValue.get(key));
                }
                // when the given headers have no "User-Agent", use the default value
                if (TextUtils.isEmpty(headerValue.get(UA))){
                    // ua is read from AdvertManager only while it is still empty, so the first
                    // non-empty value is reused by later calls on this request.
                    if (TextUtils.isEmpty(ua)){
                        ua= AdvertManager.uaValue;
                    }
                    // If no User-Agent is known anywhere, the header keeps whatever value the
                    // parent set.
                    if (!TextUtils.isEmpty(ua)){
                        headers.put(UA,ua);
                    }
                }

            }else{
                if (TextUtils.isEmpty(ua)){
                    ua=AdvertManager.uaValue;
                }
                if (!TextUtils.isEmpty(ua)){
                    headers.put(UA,ua);
                }
            }
        } catch (Exception e) {
        }
        // An exception while merging is swallowed, and the headers built up to that point are
        // returned.
        return headers;

    }


}
