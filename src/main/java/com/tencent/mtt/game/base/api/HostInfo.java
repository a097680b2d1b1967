package com.tencent.mtt.game.base.api;

import android.content.Context;
import android.content.pm.Signature;

import org.json.JSONObject;

/**
 * What the host tells about itself, read through GameUtils2.
 */
public interface HostInfo {

	Context getContext();

	void mergeConfig(JSONObject config, JSONObject webConfig);

	int getServiceEnv();

	String getQua();

	boolean isSandboxReady();

	String getGuid();

	Signature getSignature();
}
