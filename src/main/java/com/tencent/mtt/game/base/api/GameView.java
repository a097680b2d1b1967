package com.tencent.mtt.game.base.api;

/**
 * The plugin handle returned by openPage: its name, version and status, preparing and loading it.
 */
public interface GameView {
	
	int getPluginVersionCode();

	int getPluginStatus();

	void startPrepare();
	
	void loadPlugin();

	String getPluginVersionName();

	String getPluginName();

}
