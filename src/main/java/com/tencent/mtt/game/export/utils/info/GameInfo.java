/*
 * Holds the description of one game, filled either field by field after the no-argument
 * constructor or all at once from the JSON object returned by the run call. String fields start as
 * empty strings and screenOrientation as portrait, so a missing key still leaves a usable default.
 * The JSON constructor keeps both the parsed object and its text form.
 */
package com.tencent.mtt.game.export.utils.info;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GameInfo {
	
	/**
	 * Start steps are numbered in order from 0 to 3.
	 */
	public static final int START_STEP_PREPAIR = 0;
	public static final int START_STEP_DOWNLOAD_ENGINE = 1; // 引擎下载
	public static final int START_STEP_LOAD_RESOURCE = 2; // 引擎解压、引擎加载、游戏js加载
	public static final int START_STEP_INIT_GAME = 3; // 游戏相关的初始化

	/**
	 * 游戏ID
	 */
	public String gameId = "";

	/**
	 * 游戏名字
	 */
	public String gameName = "";

	/**
	 * 游戏icon
	 */
	public String gameIconUrl = "";

	/**
	 * game js/zip地址
	 */
	public String gameUrl = "";

	/**
	 * game run地址
	 */
	public String runUrl = "";

	/**
	 * game初始的屏幕方向
	 */
	public int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

	/**
	 * 游戏引擎名字
	 */
	public String gameEngineName = "";

	/**
	 * game run接口返回
	 */
	public String gameRunJsonStr = "";

	/**
	 * game run接口返回
	 */
	public JSONObject gameRunJson;

	/**
	 * 游戏社区地址
	 */
	public String gameCommunityUrl = "";

	/**
	 * 游戏分享的链接
	 */
	public String gameSchemeUrl = "";

	/**
	 * 游戏icon的bitmap
	 */
	public Bitmap gameIconBitmap;
	
	public ArrayList mGameStartStep = new ArrayList();
	
	public long gameRunningTime;
	
	public GameInfo() {
	}

	/**
	 * Requires a non-null object, because toString is called on it. optString yields an empty
	 * string for a missing key, so an absent gameId still produces a share link that ends in the
	 * bare prefix.
	 */
	public GameInfo(JSONObject gameRunJson) {
		this.gameRunJson = gameRunJson;
		this.gameRunJsonStr = gameRunJson.toString();
		this.gameEngineName = gameRunJson.optString("engineName");
		this.gameId = gameRunJson.optString("gameId");

		this.gameSchemeUrl = "http://games.example/h5Detail.html?gameId=" + this.gameId;
		this.gameName = gameRunJson.optString("gameName");
		this.gameIconUrl = gameRunJson.optString("gameIconUrl");
		this.gameUrl = gameRunJson.optString("gameUrl");
		this.runUrl = gameRunJson.optString("runUrl");

		String orientation = gameRunJson.optString("orientation");
		// 只要orientation不为空并且值为landscape就认为是横屏，否则都认为是默认的竖屏
		boolean isScrHorizontal = !TextUtils.isEmpty(orientation) && orientation.equals("landscape");
		if (isScrHorizontal) {
			this.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
	}
}
