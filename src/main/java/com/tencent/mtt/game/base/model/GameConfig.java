/*
 * App id, key and channel, each defaulting to an empty string.
 */
package com.tencent.mtt.game.base.model;

public class GameConfig {

	public String appId="";
	public String appKey="";
	public String channel="";
	
}
