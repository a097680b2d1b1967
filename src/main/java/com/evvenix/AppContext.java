/*
 * Process-wide singleton holding the Application, the user id and token, a device id, emoji text,
 * a local data version and a map of named Bitmaps. getInstance creates it on first use.
 * resetContext attaches the Application only when none is set yet. Fields are plain references
 * with no locking.
 */
package com.evvenix;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppContext {

	private static AppContext sSelf;

	private String mUserId;
	private String mUserToken;
	private Application mApp;
	private Map<String,Bitmap> mEmotionsPics;
	private String mEmoji="";
	private String mLocalDataVersion="";
	private AppContext() {
		mEmotionsPics=new HashMap<String, Bitmap>();
	}

	/**
	 * 设置APP上下文
	 * @param app
	 */
	public void setApp(Application app) {
		this.mApp = app;
	}
	
	public void setmEmoji(String mEmoji) {
		this.mEmoji = mEmoji;
	}
	
	public String getmEmoji() {
		return mEmoji;
	}
	
	public void setmLocalDataVersion(String mLocalDataVersion) {
		if (!TextUtils.isEmpty(mLocalDataVersion)) {
			// A null or empty argument is ignored, so the earlier version stays; for example,
			// setting "" after "3" still leaves "3".
			this.mLocalDataVersion = mLocalDataVersion;
		}
	}
	
	public String getmLocalDataVersion() {
		return mLocalDataVersion;
	}
	

	public void setmEmotionsPics(Map<String, Bitmap> mEmotionsPics) {
		this.mEmotionsPics = mEmotionsPics;
	}

	/**
	 * Returns the live map rather than a copy, so entries a caller adds or removes are seen by
	 * every other user of the singleton.
	 */
	public Map<String, Bitmap> getmEmotionsPics() {
		return mEmotionsPics;
	}

	public String getmUserToken() {
		return mUserToken;
	}

	public void setmUserToken(String mUserToken) {
		this.mUserToken = mUserToken;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public synchronized static AppContext getInstance() {
		if (null == sSelf) {
			sSelf = new AppContext();
		}

		return sSelf;
	}

	/**
	 * 重置上下文，如果缺少则补充App
	 * @param application
	 */
	public static void resetContext(Application application) {
		AppContext context = getInstance();
		// Only fills in a missing Application; an existing one is never replaced.
		if(context != null && context.getApp() == null) {
			context.setApp(application);
		}
	}

	/**
	 * 获取上下文
	 */
	public Context getApp() {
		return this.mApp;
	}
	
	
	/**
	 * 设备ID
	 */
	private String deviceId;
	
	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	
}
