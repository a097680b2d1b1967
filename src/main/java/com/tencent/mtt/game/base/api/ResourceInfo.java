package com.tencent.mtt.game.base.api;

/**
 * Screen metrics and platform level of the device, read through DisplayUtil.
 */
public interface ResourceInfo {

	/**
	 * A scale factor. For example, 2.0 means 2 pixels per dp.
	 */
	float getScreenDensity();

	int getScreenWidth();

	int getScreenHeight();

	int getAndroidVersion();
}
