package com.tencent.mtt.game.base.api;

/**
 * Gives the app's private files folder and its external files folder, both as path strings.
 */
public interface AppInfo {

	String getExternalFilesDir();

	String getFilesDir();
	
}
