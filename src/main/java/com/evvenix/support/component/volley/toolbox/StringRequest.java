/*
 * Fetches a URL as a String and, before handing the body to the listener, reads its JSON "code"
 * field. A "200" body that has "data" is cached under the request's cache key. Any other code is
 * logged, and a "1021" code also adjusts the clock offset from "check_timestamp". A non-empty
 * message with a numeric code below 10000 is shown as a toast. Every request sends a User-Agent
 * header built from the system agent, app constants and the package version code.
 */
package com.evvenix.support.component.volley.toolbox;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.evvenix.ConfigDefine;
import com.evvenix.GlobalDefine;
import com.evvenix.crash.CrashHandler;
import com.evvenix.crash.LogType;
import com.evvenix.database.NetCacheDBTask;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.AuthFailureError;
import com.evvenix.support.component.volley.NetworkResponse;
import com.evvenix.support.component.volley.Request;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.CheckClockManager;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
    
    /**
     * May be null; deliverResponse and onStart skip the callback then.
     */
    protected final Response.Listener<String> mListener;
    /**
     * Only the params constructor sets this, so getParams and the "api" lookup in
     * handleServerCodeMsg see null for other requests.
     */
    protected Map<String,String> mParam;
    protected Context context;
    

    /**
     * Creates a new request with the given method.
     * 
     * @param method
     *            the request {@link Method} to use
     * @param url
     *            URL to fetch the string at
     * @param listener
     *            Listener to receive the String response
     * @param errorListener
     *            Error listener, or null to ignore errors
     * @param context
     */
    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener,Context context) {
        super(method, url, errorListener);
        mListener = listener;
        this.context = context;
    }
    
    
    /**
     * Creates a new request with the given method.
     * 
     * @param method
     *            the request {@link Method} to use
     * @param url
     *            URL to fetch the string at
     * @param listener
     *            Listener to receive the String response
     * @param errorListener
     *            Error listener, or null to ignore errors
     * @param params
     *            提交参数
     * @param context
     */
    public StringRequest(int method, String url, Response.Listener<String> listener,
    		Response.ErrorListener errorListener, Map<String,String> params,Context context) {
    	super(method, url, errorListener);
    	mListener = listener;
    	this.context = context;
    	mParam = params;
    	// In debug builds the params are joined as key=value pairs each ending in '&', so
    	// {api=login} becomes "api=login&"; the URL and params are then toasted or logged.
    	if(ConfigDefine.DEBUG_MODE){
    		StringBuilder sb = new StringBuilder();
    		for(String key:mParam.keySet()){
    			sb.append(key +"=" +mParam.get(key) +"&");
    		}
    		if(ConfigDefine.TOAST_ALL_MODE){
    			ToastUtil.showToastLong(context, " url="+url+"   parsms="+sb.toString());
    		}else{
    			LogTool.e(" url="+url +"parsms="+sb.toString());
    		}
    	}
    }
    
    @Override
    protected Map<String, String> getParams()
    throws com.evvenix.support.component.volley.AuthFailureError {
    	return mParam;
    };

    /**
     * Creates a new GET request.
     * 
     * @param url
     *            URL to fetch the string at
     * @param listener
     *            Listener to receive the String response
     * @param errorListener
     *            Error listener, or null to ignore errors
     * @param context
     */
    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener,Context context) {
        this(Method.GET, url, listener, errorListener,context);
    }

    @Override
    protected void deliverResponse(String response) {
    	LogTool.e( "response="+response);
    	// Runs before the listener and swallows its own exceptions, so the listener is still
    	// called for bodies that are not JSON.
    	handleServerCodeMsg(response);
    	if (mListener != null && !isCanceled()) {
    		mListener.onResponse(response);
    	}
    }

    
    protected void handleServerCodeMsg(String response) {
    	try{
    		JSONObject jsonObject = new JSONObject(response);
    		String code = jsonObject.optString("code");
    		String message = jsonObject.optString("message");
    		if("200".equals(code)){
    			saveCacheFormResponse(response,context);
    		}else{

    			// optLong gives 0 when "check_timestamp" is absent, and that 0 is passed on to
    			// adjustDiffTime.
    			if("1021".equals(code)){
    				long timestamp = -1;
    				try {
    					JSONObject object = new JSONObject(response);
    					timestamp = object.optLong("check_timestamp");
    					CheckClockManager.adjustDiffTime(context, timestamp);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}

    			String logStr = "handleServerCodeMsg-api:" + (mParam != null ? mParam.get("api") : null) + "code:" + code + "message:" + message;

    			CrashHandler.getInstance().saveLog(LogType.NET_REQUEST, logStr);

    			// A code that is not an integer makes parseInt throw, and the outer catch then
    			// skips the toast; for example "1021" with a message toasts, "10001" does not.
    			if (!TextUtils.isEmpty(message)) {
    				if (Integer.parseInt(code) < 10000) {
    					ToastUtil.showToast(context, message);
    				}

    			}
    		}
    	}catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Records the HTTP status before the normal error delivery.
     */
    @Override
    public void deliverError(VolleyError error) {
        // 收集网络错误码
        try {
            // When networkResponse is null this throws, the catch ignores it and nothing is
            // logged, but the error is still delivered.
            String logStr = "deliverError-code:" + error.networkResponse.statusCode;
            CrashHandler.getInstance().saveLog(LogType.NET_REQUEST,logStr);
        } catch (Exception e) {
            // IGNORE
        }
        
        super.deliverError(error);
    }

    @Override
    protected void onStart() {
    	if (mListener != null && !isCanceled()) {
    		mListener.onStart();
    	}
    }

    public void saveCacheFormResponse(String response,Context context){
    	try{
    		if(ConfigDefine.DEBUG_MODE){
    			if(ConfigDefine.TOAST_ALL_MODE){
    				LogTool.i("TAG", "response : \n"+response);
    				Toast.makeText(context, response, Toast.LENGTH_LONG).show();
    			}
    		}
    		JSONObject jso = new JSONObject(response);
    		// Repeats the "200" check so that direct callers of this public method also cache only
    		// successful bodies, and only when "data" is present.
    		if(jso != null&&jso.optString("code")!= null&&jso.optString("code").equals("200")){
    			if(jso.has("data")){
    				NetCacheDBTask.saveCache(getmCacheKey(), response, context);
    			}
    		}
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * Parses the given string as JSON into an instance of clazz with fastjson; it returns null on
     * any exception.
     */
    public static Object parseJsonObject(String filename, Class clazz) {
		try {
			return JSON.parseObject(filename, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response headers; an unsupported name falls
            // back to the platform default charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        // The cache entry is built from the HTTP headers, separate from the database cache written
        // on a "200" code.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// A new map on each call holding only User-Agent, so no other headers are sent.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("User-Agent", getExtUseAgentString());
		return headers;
	}

	private String getExtUseAgentString() {
		String oldUserAgent = System.getProperty("http.agent");
		StringBuffer extUa = new StringBuffer();
		// Turns each ideographic space U+3000 in the system agent into an ASCII space, then
		// appends USER_AGENT_STRING, APP_NAME and the version code, with a space before each.
		extUa.append(oldUserAgent.replace('\u3000', ' ')).append(" ").append(GlobalDefine.USER_AGENT_STRING).append(" ").append(GlobalDefine.APP_NAME).append(" ").append(getVersionCode());
		return extUa.toString();
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	private int getVersionCode (){
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}


}
