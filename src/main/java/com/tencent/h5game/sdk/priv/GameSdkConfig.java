/*
 * Supplies the environment config with a fixed client type and channel id, plus the tag, build and
 * enabled values held in GameSdkBootstrap's static fields; those fields are read on every call, so
 * later changes to them are seen.
 */
package com.tencent.h5game.sdk.priv;

import com.tencent.x5gamesdk.tbs.common.guid.ITbsConfig;
import com.tencent.x5gamesdk.tbs.common.guid.TbsRuntimeInfo;

final class GameSdkConfig implements ITbsConfig {
	@Override
	public byte getClientType() {
		return 1;
	}

	@Override
	public String getChannelId() {
		return "036507";
	}

	@Override
	public String getClientInfo() {
		return TbsRuntimeInfo.getClientInfo();
	}

	@Override
	public String getBuildId() {
		return GameSdkBootstrap.buildId;
	}

	@Override
	public String getGeTag() {
		return GameSdkBootstrap.geTag;
	}

	@Override
	public String getGaTag() {
		return GameSdkBootstrap.gaTag;
	}

	@Override
	public String getCustomTag() {
		return GameSdkBootstrap.customTag;
	}

	@Override
	public String getExtraInfo() {
		return "";
	}

	@Override
	public boolean isEnabled() {
		return GameSdkBootstrap.enabled;
	}
}
