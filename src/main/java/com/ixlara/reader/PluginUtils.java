/*
 * On first use this copies the reader plugin APK from assets into the files directory; on later
 * runs it swaps in a pending .update copy instead. It then loads the APK with DLPluginManager on
 * the constructing thread. The result goes into the static loadedOK and PACKAGENAME, which the
 * startSDK() runnables read on a new thread before posting a toast or a launch to mhandler.
 */
package com.ixlara.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.ixlara.reader.ads.model.ADModel;
import com.ixlara.reader.util.BookApi;
import com.ixlara.reader.loader.internal.DLPluginManager;
import com.ixlara.reader.loader.internal.DLPluginPackage;

import java.io.File;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Loads the bundled reader plugin and starts its activities.
 */
public class PluginUtils {
	public static String APP_ID = "";
	public static String iMainColor = "#ff0096aa";

	public static Drawable iOutShelfChecked;
	public static Drawable iOutShelfDefault;
	public static Drawable iOutStoreChecked;
	public static Drawable iOutStoreDefault;

	public static ADModel ADModel = new ADModel();

	private static final int SDK_VERSION = 1; // 阅读器SDK的版本，如果升级SDK版本，必须修改此参数
	/**
	 * Starts as the host package name and keeps that value if loading fails.
	 */
	static String PACKAGENAME = "com.ixlara.reader";

	Context mContext;
	private DLPluginPackage mDLPluginPackage;
	/**
	 * Handler() binds to the Looper of the constructing thread, so PluginUtils must be built on a
	 * thread that has a Looper. The toasts and activity starts posted here run on that thread.
	 */
	Handler mhandler = new Handler();
	public static boolean loadedOK;

	public PluginUtils(Context c) {
		init(c);
	}

	public PluginUtils(Context c, String appId) {
		APP_ID = appId;
		init(c);
	}

	public static com.ixlara.reader.ads.model.ADModel getADModel() {
		return ADModel;
	}

	public JSONObject GetIconInfo() {
		return BookApi.fetchBookContent();
	}

	public void init(Context c) {
		mContext = c;
		loadedOK = initSDK();
	}

	private boolean initSDK() {

		try {
			String apkPath = mContext.getFilesDir().getAbsolutePath();
			apkPath = apkPath + "/imread.apk";
			String updateApkPath = apkPath + ".update";

			SharedPreferences sharedPref = mContext.getSharedPreferences("imread_plugin_config", Context.MODE_PRIVATE);
			// A value of 0, the default, means the plugin was never copied out of assets.
			int version = sharedPref.getInt("sdk_version", 0);

			// 尚未安装插件，则从assets复制
			if (version <= 0) {
				InputStream is = mContext.getAssets().open("imread.src");
				boolean saveStreamToFile = BookApi.saveStreamToFile(is, apkPath);
				if (!saveStreamToFile) {
					return false;
				}
				File updateFile = new File(updateApkPath);
				// Drops any leftover update so that the next init() does not rename it over this
				// fresh copy.
				updateFile.delete();
				// The version is recorded only after a successful copy. A failed copy returns
				// false above and leaves the version at 0, so the next init() copies again.
				sharedPref.edit().putInt("sdk_version", SDK_VERSION).commit();
			} else {
				// 处理升级之后的覆盖问题
				File file = new File(apkPath);
				File updateFile = new File(updateApkPath);
				// Example: if files/imread.apk.update is present, imread.apk is deleted and the
				// update is renamed to imread.apk before loading.
				if (updateFile.exists()) {
					file.delete();
					updateFile.renameTo(file);
				}
			}

			mDLPluginPackage = DLPluginManager.getInstance(mContext).loadApk(apkPath, false);
			if (mDLPluginPackage != null) {
				// Later launches look the plugin up by this name instead of the default
				// "com.ixlara.reader".
				PACKAGENAME = mDLPluginPackage.packageName;
				return true;
			}
		} catch (Exception e) {
			// Any exception, such as a missing asset, counts as a failed load.
			return false;
		}

		// A null package also counts as a failure, and PACKAGENAME keeps its earlier value.
		return false;
	}

	public void startSDK() {

		new Thread(new InitSdkRunnable(this)).start();

	}

	public void startSDK(final String loginAction, final String rechargeAction, final String thirdToken,
                         final String thirdOpenId) {

		new Thread(new StartSdkRunnable(this, loginAction, rechargeAction, thirdToken, thirdOpenId)).start();

	}

	public static void setADModel(com.ixlara.reader.ads.model.ADModel m) {
		ADModel = m;
	}

	/**
	 * Example: "ff0096aa" becomes "#ff0096aa", while a value with # anywhere in it is stored as
	 * given.
	 */
	public static void setMainColor(String color) {
		if (color.contains("#")) {
			iMainColor = color;
		} else {
			iMainColor = "#" + color;
		}
	}


	public static void setiOutShelfCheckedDrawable(Drawable iOutShelfCheckedDrawable) {
		PluginUtils.iOutShelfChecked = iOutShelfCheckedDrawable;
	}

	public static void setiOutShelfDefaultDrawable(Drawable iOutShelfDefaultDrawable) {
		PluginUtils.iOutShelfDefault = iOutShelfDefaultDrawable;
	}

	public static void setiOutStoreCheckedDrawable(Drawable iOutStoreCheckedDrawable) {
		PluginUtils.iOutStoreChecked = iOutStoreCheckedDrawable;
	}

	public static void setiOutStoreDefaultDrawable(Drawable iOutStoreDefaultDrawable) {
		PluginUtils.iOutStoreDefault = iOutStoreDefaultDrawable;
	}

}
