/*
 * Starts the game SDK once per process: init sets up the component factory and common context,
 * points resources at an apk extracted from assets, attaches the core context, starts core
 * services and plugins, then initializes GamePlayerEngine. A static flag, set only after every
 * step returns, turns repeat calls into no-ops, and synchronized keeps two threads from running
 * the steps together. The static tag, build and enabled fields are read by GameSdkConfig, which
 * initCoreServices installs as the environment config. The resource apk is extracted again
 * whenever the version stored in shared preferences does not match the expected one.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.impl.GameComponentFactory;
import com.tencent.mtt.game.export.GamePlayerEngine;
import com.tencent.qb.plugin.gameengine.EnginePlugins;
import com.tencent.x5gamesdk.common.app.CommonContext;
import com.tencent.x5gamesdk.common.plugin.PluginConfig;
import com.tencent.x5gamesdk.common.plugin.PluginServiceBinder;
import com.tencent.x5gamesdk.common.utils.CpuInfoUtils;
import com.tencent.x5gamesdk.common.utils.GpuInfoUtils;
import com.tencent.x5gamesdk.common.utils.LinuxToolsJni;
import com.tencent.x5gamesdk.common.wup.WupManager;
import com.tencent.x5gamesdk.tbs.common.core.TbsCoreContext;
import com.tencent.x5gamesdk.tbs.common.guid.DailyResetChecker;
import com.tencent.x5gamesdk.tbs.common.guid.GuidManager;
import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;
import com.tencent.x5gamesdk.tbs.common.resource.ResourceConfig;
import com.tencent.x5gamesdk.tbs.common.config2.TbsPublicSettings;
import com.tencent.x5gamesdk.tbs.common.wup.WupCallbackImpl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GameSdkBootstrap {
	static String gaTag = "GA";
	static String geTag = "GE";
	static String buildId = "9422";
	static String customTag = "";
	private static String sdkVersionCode = "0";
	static boolean enabled = false;


	public static synchronized void init(Context context) {
		if (initialized) {
			return;
		}

		GameFacade.getInstance().setFacility(GameComponentFactory.create());
		CommonContext
				.init(context.getApplicationContext());

		// Point the sdk resources at the extracted resource apk, or at the app's own apk as fallback
		String tbsPath = getGameResPath(context);
		ResourceConfig.setResourcePath(context, tbsPath);

		TbsCoreContext.attach(context.getApplicationContext());

		initCoreServices(context);
		initPluginManager(context);
		
		DailyResetChecker.getInstance().check();
		GamePlayerEngine.init(context, context, "", "", new DexLoaderProvider());
		// Engine native libraries load from the app's own native library directory.
		GamePlayerEngine.setSoLoadPath(context.getApplicationInfo().nativeLibraryDir);
		GamePlayerEngine.setGamePlayerPrivateResolver(GamePlayerResolver.getInstance());

		// Set last, so a throw in any earlier step leaves the flag false and a later call runs
		// every step again.
		initialized = true;
	}
	
	/**
	 * Sets the game service environment mode.
	 */
	public static void setTbsMode(Context context, int mode) {
		TbsPublicSettings.getInstance(context).setTbsGameFwServiceEnv(mode);

	}

	/**
	 * Returns the game service environment mode.
	 */
	public static int getTbsMode(Context context) {
		return TbsPublicSettings.getInstance(context).getTbsGameFwServiceEnv();
	}

	/**
	 * Copies the asset in 100 KB chunks and records version 9010 only after the whole copy
	 * returned; any failure returns false without recording it, so the next check retries. commit
	 * writes the preference synchronously.
	 */
	private static boolean extractGameResApk(Context context, File targetFile) {
			InputStream is = null;
			FileOutputStream os = null;
			try {
				is = context.getAssets().open("gamesdk_res.apk");

				if (is == null)
					return false;
				if (!targetFile.getParentFile().exists())
					targetFile.getParentFile().mkdirs();
				os = new FileOutputStream(targetFile);

				byte[] buf = new byte[100 * 1024];

				int len = 0;

				while ((len = is.read(buf)) > 0)
					os.write(buf, 0, len);

				context.getSharedPreferences("gamesdk_res_version", Context.MODE_PRIVATE).edit()
						.putInt("gamesdk_res_version", 9010)
						.commit();

				return true;
			} catch (Throwable e) {
				e.printStackTrace();

				return false;
			} finally {
				// Both streams close on every path, and close errors are only printed, so they
				// cannot change the value already chosen for return.
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}

	}

	private static String getGameResPath(Context context) {
		File targetFile = new File(context.getFilesDir(), "gamesdk_res.apk");
		// Extracts when the stored version differs or the file is missing. Example: a first run
		// reads the default -1, extracts, stores 9010 and returns the file path; later runs find
		// 9010 and the file, and skip extraction.
		if (!isGameResVersionCurrent(context) || !targetFile.exists()) {
			// The existence check also catches a copy that reported success but left no file.
			if(!extractGameResApk(context, targetFile) || !targetFile.exists()) {
				return context.getPackageCodePath();
			}
		}

		return targetFile.getAbsolutePath();
	}
	private static boolean isGameResVersionCurrent(Context context) {
		// -1 is returned when nothing is stored, so a fresh install never matches 9010.
		return 9010 == context
				.getSharedPreferences("gamesdk_res_version", Context.MODE_PRIVATE).getInt(
						"gamesdk_res_version", -1);
	}


	private static boolean initialized = false;

	/**
	 * Always returns true. The server address and config are set after TbsEnvironment.start, and
	 * GuidManager.init runs after them.
	 */
	private static boolean initCoreServices(Context context) {


		TbsEnvironment.init(context.getApplicationContext());
		WupManager.setCallback(new WupCallbackImpl());
		TbsEnvironment.start(context.getApplicationContext());
		
		CpuInfoUtils.setNativeLibraryDir(context.getApplicationInfo().nativeLibraryDir);
		LinuxToolsJni.setNativeLibraryDir(context.getApplicationInfo().nativeLibraryDir);
		GpuInfoUtils.setNativeLibraryDir(context.getApplicationInfo().nativeLibraryDir);

		TbsEnvironment.setConfig(new GameSdkConfig());
		TbsEnvironment.setServerUrl(wupServer(context));

		GuidManager.init();

		SharedPreferences sp = context.getSharedPreferences("mgame_proxy_setting", Context.MODE_PRIVATE);
		TbsPublicSettings tbsPS = TbsPublicSettings.getInstance(context);
		// Mode 0 removes the proxy url entry and any other mode stores a fixed one, so a mode set
		// through setTbsMode is applied the next time this method runs.
		if(tbsPS.getTbsGameFwServiceEnv() == 0)
			sp.edit().remove("wup_proxy_url").commit();
		else
			sp.edit().putString("wup_proxy_url", "http://203.0.113.1:18000").commit();
		return true;
	}

	/**
	 * The wup server's address: wup_server in the app's settings (assets/config/appConfig.json);
	 * "" when the settings name none, and the wup calls then fail with no server.
	 */
	private static String wupServer(Context context) {
		try {
			InputStream in = context.getAssets().open("config/appConfig.json");
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read reports no more bytes, returning 0 or -1.
			for (int n; (n = in.read(buf)) > 0; ) {
				text.write(buf, 0, n);
			}
			in.close();
			// A missing asset or malformed JSON is caught and gives the same empty result.
			return new JSONObject(text.toString("UTF-8")).optString("wup_server");
		} catch (Exception e) {
			return "";
		}
	}

	private static boolean initPluginManager(Context context) {
		// Does nothing when the app's package name equals this literal, ignoring case; otherwise
		// configures PluginConfig, sets the list source, installs engine plugins and binds the
		// plugin service, in that order.
		if (!"com.tencent.mgame".equalsIgnoreCase(context.getPackageName())) {
			Context appContext = context.getApplicationContext();
			PluginConfig.getInstance().init(appContext, context, false, new TbsHostBridge(),
					null);
			PluginConfig.getInstance().setPluginListSource(new PluginListProvider());
			EnginePlugins.install(appContext);
			PluginServiceBinder.getInstance(appContext).bind(PluginConfig.getInstance());
		}
		return true;
	}
	
}
