/*
 * Static helpers that read device, screen, telephony, network and app-version data from Android
 * system services and Build. Most of them turn failures into an empty string or a default value,
 * so callers get a value instead of an exception. The methods share no state. getScaledWidth
 * builds on getScreenWidth, which needs an Activity context because it casts to Activity.
 */
package com.ixlara.reader.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class DeviceInfo {

	/**
	 * Casts context to Activity, so any other kind of Context throws ClassCastException.
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm); 
		return dm.widthPixels;
	}
	
	public static String getModel() {
		try {
			String model = android.os.Build.MODEL;
			return model;
		} catch (Exception e) {
		}
		return "";
	}
	
	public static int getScaledWidth(Context ctx)
	{
			  int width = getScreenWidth(ctx);			
			  // For a 1080 px wide screen, 1080*65/120 = 585 with integer division, minus 125
			  // gives 460. Widths under 231 px give negative values.
			  return width*65/120 - (25+100);
	}
	
	public static String getOsVersion() {
		try {
			String androidVersion = android.os.Build.VERSION.RELEASE;
			return androidVersion;
		} catch (Exception e) {
		}
		return "";
	}

	public static String getCurrentTimestamp() {
		// Produces a 14-digit local time string running from year down to seconds; a new formatter
		// is built on each call.
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		String sdf = df.format(new Date(System.currentTimeMillis())); // new Date()为获取当前系统时间
		return sdf;
	}
	
	public static String getVersionCode(Context ctx) {
		// Stays 0 when the package lookup fails, so the result is then "0".
		int versionCode = 0;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(versionCode);
	}
	
	public static String getSubscriberId2(Context ctx) {
		String s_id = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			s_id = telephonyManager.getSubscriberId();
		} catch (Exception e) {
		}
		// Treats null, empty and the literal text "null" alike, so the result is never null.
		if (TextUtils.isEmpty(s_id) || s_id.equals("null"))
			s_id = "";
		return s_id;
	}
	
	public static String getDeviceId2(Context ctx) {
		String s_id = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			s_id = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		// Same normalisation as getSubscriberId2.
		if (TextUtils.isEmpty(s_id) || s_id.equals("null"))
			s_id = "";
		return s_id;
	}
	
	public static String getUniqueId(Context context) {
		String uniqueId = "";
		// uniqueId was just set to empty, so this branch always runs.
		if(TextUtils.isEmpty(uniqueId)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			try {
			    final String tmDevice, tmSerial, androidId;
			    // Prefixing "" turns a null into the text "null", so the hashCode calls below
			    // never see null.
			    tmDevice = "" + tm.getDeviceId();
			    tmSerial = "" + tm.getSimSerialNumber();
			    androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
			                          android.provider.Settings.Secure.ANDROID_ID);

			    // The Android ID hash fills the high 64 bits. The low 64 bits are the device ID
			    // hash shifted left 32, ORed with the SIM serial hash. That serial hash is
			    // sign-extended, so a negative value sets all of the upper 32 bits of the low
			    // word.
			    UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
			    uniqueId = deviceUuid.toString();
			} catch (Exception e) {
			}
		}
	    return uniqueId;
	}

	/**
	 * 获取手机屏幕比例
	 */
	public static String getScreenRatio(Context context){
		try {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = 0;
			int height = 0;
			DisplayMetrics outMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(outMetrics);
			width = outMetrics.widthPixels;
			height = outMetrics.heightPixels;
			// Uses integer division, so 1920/1080 gives "1". A zero width throws, and the catch
			// turns that into "0".
			return String.valueOf(height/width);
		} catch (Exception e) {
			return "0";
		}
	}
	
	/**
	 * 检查网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			final NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
			// A null context or no active network gives false.
			if (null != activeNetInfo) { return activeNetInfo.isAvailable(); }
		}
		return false;
	}
	

}
