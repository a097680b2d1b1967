/*
 * Plain holder for a game's launch fields; strings start empty and gameType defaults to TYPE_H5.
 */
package com.tencent.mtt.game.export;

public class GameStartInfo {
	
	public static final int TYPE_H5 = 1;
	public static final int TYPE_STANDALONE = 10;
	
	public String gameId = "";
	public String ch = "";
	public String customData = "";
	public int sandboxEnv = 0;
	public int gameType = GameStartInfo.TYPE_H5;
}
