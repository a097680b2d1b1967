/*
 * Acts as a blank, full-screen activity that answers an external SDK login request. It reads an
 * appKey from the JSON in the "SDKRequestObject" extra. If no user is logged in, it opens the
 * login page for a result. Otherwise it asks LoginDao for an open ID under request code 100. A
 * usable reply is returned as a JSON "SDKResponseObject" with RESULT_OK, a reply without data or
 * without code "200" falls back to the login page, and a request error returns RESULT_CANCELED.
 */
package com.evvenix.module.user.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.evvenix.AppContext;
import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ErrorCode;
import com.evvenix.base.OpenSdkBean;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.user.dao.LoginDao;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WoquBlankLoginActivity extends BaseActivity implements IRequestStatusListener{

	private static String TAG = "WoquBlankLoginActivity";
	
	private String mAppKey="";
	
	private LoginDao mLoginDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature and flags are set before super.onCreate, while no content exists yet,
		// because requestWindowFeature throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,      
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setTitle("");
		mLoginDao = new LoginDao(this);
		// The listener is attached before any request is made so that onSuccess and onError reach
		// this activity.
		mLoginDao.setListener(this);
		if(getIntent()!=null){
            String sdkRequestObject = getIntent().getStringExtra("SDKRequestObject");
            try {
            		JSONObject jsonObj  = new JSONObject(sdkRequestObject);
                if(jsonObj!=null){
                    // optString returns "" when the key is absent. A JSONException also leaves
                    // mAppKey at "", so both cases fall into the empty-key branch below.
                    mAppKey = jsonObj.optString("appKey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
		UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
		if(userInfoHelper != null) {
			if(!userInfoHelper.isLogin()) {
				startLoginActivity();
			} else {
				// A logged-in user with an empty appKey only sees a toast. No request is sent and
				// no result is set.
				if(!TextUtils.isEmpty(mAppKey)) {
					fetchOpendID();
				} else {
					ToastUtil.showToast(this, "appkKey 不能为空");
				}
			}
		}
	}
	
	private void startLoginActivity() {
		Bundle bundle = new Bundle();
        bundle.putString("appKey", mAppKey);
        // The login page's answer comes back through onActivityResult under
        // USER_ACCESS_REQUEST_CODE_SDK_LOGIN.
        AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(this, 0, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_SDK_LOGIN);
	}
	
	private void fetchOpendID() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("params[appKey]", mAppKey);
        // Request code 100 is the value that onSuccess switches on.
        mLoginDao.fetchOpenId(100, params);
	}
	
	@Override
	public void onStart(int requestCode) {
	}

	@Override
	public void onSuccess(int requestCode, BaseBean result) {
		// A null result is ignored, so no result is set and the activity stays open.
		if(result==null){
			return;
		}
		try {
			switch (requestCode) {
			case 100:
			    OpenSdkBean openSdkBean = (OpenSdkBean)result;
			    // The code is compared as a string. A bean with data but code "201", for example,
			    // goes to the login page instead.
			    if(openSdkBean.getData()!=null && openSdkBean.getCode().equals("200")){
                    // The SDK info is saved before the open ID and token are checked. If either is
                    // empty, it is still stored but the activity does not finish.
                    AppEngine.getInstance().getUserInfoHelper().saveUserSdkInfo(openSdkBean);
                    if(!TextUtils.isEmpty(openSdkBean.getData().getAppOpenId()) && !TextUtils.isEmpty(openSdkBean.getData().getAppOpenToken()))
                    doFinish(openSdkBean);
			    } else {
                    startLoginActivity();
                }
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void doFinish(OpenSdkBean openSdkBean){
        Intent intent = new Intent();
        String responseObject = "";
        JSONObject jsonObj = new JSONObject();
        JSONObject dataJsonObj = new JSONObject();
        try {
            dataJsonObj.put("appOpenID", openSdkBean.getData().getAppOpenId());
            dataJsonObj.put("appOpenToken", openSdkBean.getData().getAppOpenToken());
            UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
            ArrayList<String> allowProperties = openSdkBean.getData().getAllowProperties();
            // Only the names listed in allowProperties add user fields. Unknown names are skipped,
            // and a repeated name rewrites the same key.
            if(allowProperties.size()>0){
                for(int i=0;i<allowProperties.size();i++){
                    if("nickName".equals(allowProperties.get(i)))
                        dataJsonObj.put("nickName", userInfoHelper.getUser().getNickname());
                    else if("avatar".equals(allowProperties.get(i)))
                        dataJsonObj.put("avatar", userInfoHelper.getUser().getAvatar());
                    else if("smallAvatar".equals(allowProperties.get(i)))
                        dataJsonObj.put("smallAvatar", userInfoHelper.getUser().getAvatar_small());
                    else if("gender".equals(allowProperties.get(i)))
                        dataJsonObj.put("gender", userInfoHelper.getUser().getSex());
                    else if("phone".equals(allowProperties.get(i)))
                        dataJsonObj.put("phone", userInfoHelper.getUser().getPhone());
                    else if("deviceInfo".equals(allowProperties.get(i)))
                        dataJsonObj.put("deviceInfo", GlobalDefine.APP_NAME+"|android|"+Build.VERSION.SDK_INT+"|"+GlobalDefine.APP_VERSION_CODE+"|"+AppContext.getInstance().getDeviceId()+"|");
                }
            }
            // The outer "code" is always "0", while errorMessage is looked up from the server's
            // code, which is "200" on this path.
            jsonObj.put("code", "0");
            jsonObj.put("data", dataJsonObj);
            jsonObj.put("errorMessage", ErrorCode.getMessage(openSdkBean.getCode()));
            responseObject = jsonObj.toString();
            intent.putExtra("SDKResponseObject", responseObject);
            this.setResult(Activity.RESULT_OK, intent);
            this.finish();
        } catch (Exception e) {
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String responseObject = "";
		// The login page's response string is forwarded unchanged. Any other request code, or a
		// null Intent, reaches the finish below with no result set, so the caller receives
		// RESULT_CANCELED.
		if(requestCode==UserAccessController.USER_ACCESS_REQUEST_CODE_SDK_LOGIN && data !=null ) {
		    responseObject = data.getStringExtra("SDKResponseObject");
		    Intent intent = new Intent();
            try {
                intent.putExtra("SDKResponseObject", responseObject);
                this.setResult(Activity.RESULT_OK, intent);
                this.finish();
            } catch (Exception e) {
            }
		}
		this.finish();
	}
	@Override
	public void onError(VolleyError error, int requestCode) {
		// An error on any request finishes with RESULT_CANCELED and no data.
		this.setResult(Activity.RESULT_CANCELED);
		this.finish();
	}
	
	@Override
    public void onDestroy() {
        super.onDestroy();
        // mLoginDao is always assigned in onCreate, so it is non-null here.
        mLoginDao.onDestory();
    }
}
