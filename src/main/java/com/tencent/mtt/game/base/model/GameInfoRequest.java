package com.tencent.mtt.game.base.model;

/**
 * Asks the server about one game: its description for the player (with the local resource
 * version and the time of the last tips), or the recharge options of the player qbId.
 */
public class GameInfoRequest {
	public String gameId = "";
	public String qbId = "";
	public int localVersion;
	/**
	 * The time of the last tips the player got, as in TipsInfo.timestamp.
	 */
	public long lastTimestamp;
	public int requestType;
	public int queryType;
}
