package com.tencent.mtt.game.base.api;

import android.content.Context;

/**
 * Network state of the host, read through FeatureFacade after init.
 */
public interface CrashReporter {

	/**
	 * Must run before the queries below, which read state set up here.
	 */
	void init(Context context);

	boolean isNetworkAvailable();

	boolean isWifiNetwork();

	boolean isMobileNetwork();

	boolean isGpuEnabled();

	boolean isHardwareAccelerated();
}
