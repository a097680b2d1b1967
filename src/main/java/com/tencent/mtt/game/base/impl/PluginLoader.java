/*
 * Loads one named plugin through the LogTags service and reports back through a ViewCallback. The
 * constructor prefixes the plugin name and gets the service. startPrepare creates the
 * PluginLoadListener, seeds version info from the plugin's current state and asks the service to
 * prepare the plugin, with this object as status listener. loadPlugin then loads with that same
 * listener, and when the service calls onPluginLoad, the install path goes to the listener through
 * onMessage.
 */
package com.tencent.mtt.game.base.impl;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api.GameView;
import com.tencent.mtt.game.base.api.ViewCallback;
import com.tencent.x5gamesdk.common.plugin.LogTags;
import com.tencent.x5gamesdk.common.plugin.PluginListener;
import com.tencent.x5gamesdk.common.plugin.QBPluginItemInfo;
import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.io.File;

public class PluginLoader implements GameView, LogTags.StatusListener {
	static final String TAG = "f";

	private String pluginName = "";
	private String pluginVersionName = "";
	private int pluginVersionCode;
	private PluginListener pluginCallback;
	private LogTags pluginService;

	/**
	 * Package-private so PluginLoadListener can reach it; it may be null, and each use checks for
	 * that first.
	 */
	ViewCallback listener;

	public PluginLoader(Context context, String pluginName, ViewCallback listener) {
		this.listener = listener;
		if (pluginService == null)
			pluginService = LogTags.getInstance(context);
		this.pluginName = "com.tencent.qb.plugin."+pluginName;
	}

	/**
	 * Fills each version field once: the name only while it is still empty, the code only while it
	 * is not positive. A versionCode such as "1.2" throws, gets printed and leaves the code at 0.
	 */
	final void updateInfo(QBPluginItemInfo info) {
		if (info == null)
			return;
		if (TextUtils.isEmpty(pluginVersionName))
			pluginVersionName = info.versionName;
		if (pluginVersionCode <= 0) {
			try {
				pluginVersionCode = Integer.valueOf(info.versionCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public String getPluginName() {
		return pluginName;
	}

	@Override
	public String getPluginVersionName() {
		return pluginVersionName;
	}

	/**
	 * 获取当前插件的 version code
	 *
	 * @return 插件version code
	 */
	@Override
	public int getPluginVersionCode() {
		return pluginVersionCode;
	}


	/**
	 * Passes service statuses -2 to 3 through unchanged and maps any other value, or a missing
	 * service, to -1; e.g. 7 yields -1.
	 */
	@Override
	public int getPluginStatus() {


        if (pluginService == null)
			return -1;
		int status = pluginService.getPluginStatus(pluginName,1);
		switch (status) {
			case -2:
				return -2;
			case -1:
				return -1;
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			default:break;
		}
		return -1;
	}

	@Override
	public void startPrepare() {
        LogUtils.debug(TAG,"startPrepare");
		// loadPlugin() loads the plugin with this listener, so startPrepare() must run first.
		pluginCallback = new PluginLoadListener(this);
		LogTags.PluginState state = null;
		try {
			// A RemoteException leaves state null; version info then stays unset, but preparation
			// still goes ahead.
			state = pluginService.getPluginState(pluginName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (state != null)
			updateInfo(state.itemInfo);

		pluginService.preparePlugin(pluginName,1,pluginCallback,this,
				new PluginInstallCallback(this));
	}

	@Override
	public void loadPlugin() {
		if (pluginService != null)
			pluginService.loadPlugin(pluginName,pluginCallback,true);
		else if (listener != null)
			listener.onSize(this,-20,0);
	}

	@Override
	public int onPluginLoad(String actionTitle, QBPluginItemInfo info,
				 int current) {
		LogUtils.debug(TAG,"load: " + actionTitle);

		// A missing item or install path returns 2 without notifying the listener. Otherwise the
		// listener gets the path with a separator appended, e.g. "/x/plugin" becomes "/x/plugin/",
		// and 0 is returned.
		if (info == null || TextUtils.isEmpty(info.installPath))
			return 2;
		String path = info.installPath + File.separator;
		if (listener != null) {
			listener.onMessage(this, path);
		}
		return 0;
	}
}
