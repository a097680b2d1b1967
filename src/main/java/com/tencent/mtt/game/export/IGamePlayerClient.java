/*
 * Callbacks a game player makes back to its host: attaching and detaching the game view, showing
 * ads or a menu, opening URLs, closing, and reporting load progress. onGamePrepareProgress
 * receives one of the status codes below, with positive values for stages and negative values for
 * failures. It also receives a GameEngineLoaderDelegate, which the host can use to pause, resume,
 * retry or stop the engine download.
 */
package com.tencent.mtt.game.export;

import android.view.View;

import org.json.JSONObject;

public interface IGamePlayerClient {

	/**
	 * 引擎加载状态值
	 * 
	 */
	/** 加载正常 */
	/** 准备开始 */
	public static final int LOAD_PREPARE = 1;
	/**
	 * Stage codes run from 1 through 8 without gaps, so a host can compare them numerically.
	 */
	public static final int DOWNLOAD_PLUGIN_START = 2;
	/** 下载引擎插件的过程状态 */
	public static final int DOWNLOADING_PLUGIN = 3;
	public static final int LOADING_PLUGIN = 4;
	public static final int LOADED_GAME_ENGINE = 5;
	/** 开始加载游戏资源 */
	public static final int LOAD_STARTED_GAME_RESOURCES = 6;
	/** 加载游戏资源的过程状态 */
	public static final int LOADING_GAME_RESOURCES = 7;
	public static final int LOADED_GAME_RESOURCES = 8;

	/** 加载异常 */
	/** 错误的异常码 */
	public static final int LOAD_FAILED_ERROR_LOADING_GAME_ENGINE = -1;
	public static final int LOAD_FAILED_ERROR_LOADING_GAME_RESOURCE = -2;
	/** 磁盘空间不足 */
	public static final int LOAD_FAILED_ERROR_NOT_ENOUGH_SPACE = -3;
	/** 加载中止 */
	public static final int LOAD_FAILED_ABORTED = -4;
	/** 安装引擎插件时发生的异常 */
	public static final int LOAD_FAILED_ERROR_INSTALL_GAME_ENGINE = -5;
	/** 初始化引擎环境时发生的异常 */
	public static final int LOAD_FAILED_ERROR_INIT_GAME_ENGINE = -6;

	public static interface GameEngineLoaderDelegate {
		/**
		 * 暂停引擎资源的下载
		 */
		public void pauseDownload();

		/**
		 * 恢复引擎资源的下载
		 */
		public void resumeDownload();

		/**
		 * 重试下载引擎资源
		 */
		public void retry();

		/**
		 * 停止引擎资源的下载
		 */
		public void stopDownload();
	}

	void doDetachGameView(View gameView, JSONObject appRunningInfo);

	void doShowAd(int type);

	void doAttachGameView(View gameView, JSONObject appRunningInfo);

	boolean doShowGameMenu(JSONObject gameStartInfo);

	boolean doOpenUrl(String url, JSONObject appRunningInfo);

	void doCloseGamePlayer(JSONObject gameStartInfo);

	/**
	 * 获取游戏加载状态回调
	 */
	void onGamePrepareProgress(int loadStatus, int errorCode, String errorMsg, GameEngineLoaderDelegate delegate,
			JSONObject appRunningInfo);
}
