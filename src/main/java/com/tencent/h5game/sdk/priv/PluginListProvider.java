/*
 * Plugin list source installed by GameSdkBootstrap; each request returns the plugin list held by
 * the TbsRuntimeInfo instance.
 */
package com.tencent.h5game.sdk.priv;

import com.tencent.x5gamesdk.common.plugin.PluginConfig;
import com.tencent.x5gamesdk.tbs.common.guid.TbsRuntimeInfo;

import java.util.ArrayList;

final class PluginListProvider implements PluginConfig.PluginListSource {
	@Override
	public ArrayList getPluginList() {
		return TbsRuntimeInfo.getInstance().getPluginList();
	}
}
