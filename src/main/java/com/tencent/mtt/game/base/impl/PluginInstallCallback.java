/*
 * Answers the plugin service's install queries for one PluginLoader and logs each query under the
 * loader's tag. It answers true to ignorePluginLoadStatus and canInstallPlugin, and false to
 * userInstallPlugin, whatever the plugin or item info.
 */
package com.tencent.mtt.game.base.impl;

import android.os.RemoteException;

import com.tencent.x5gamesdk.common.plugin.PluginInstallHandler;
import com.tencent.x5gamesdk.common.plugin.QBPluginItemInfo;
import com.tencent.x5gamesdk.common.utils.LogUtils;

class PluginInstallCallback extends PluginInstallHandler.Stub {
	final PluginLoader owner;

	PluginInstallCallback(PluginLoader _owner) {
		owner = _owner;
	}

	@Override
	public boolean ignorePluginLoadStatus(String pluginName) throws RemoteException {
		LogUtils.debug(PluginLoader.TAG,"ignorePluginLoadStatus: " + pluginName);

		return true;
	}

	@Override
	public boolean canInstallPlugin(String pluginName,
			QBPluginItemInfo info) throws RemoteException {
		LogUtils.debug(PluginLoader.TAG,"canInstallPlugin: " + pluginName);

		return true;
	}

	@Override
	public boolean userInstallPlugin(String pluginName, QBPluginItemInfo info,
			int actionTitle) throws RemoteException {
		LogUtils.debug(PluginLoader.TAG,"userInstallPlugin: " + pluginName);

		// This is the only one of the three answers that refuses, for every plugin.
		return false;
	}
}
