package com.tencent.mtt.game.base.api;

/**
 * Gives the name and id of an application, both as strings.
 */
public interface AppInfo {

	String getAppName();

	String getAppId();
	
}
