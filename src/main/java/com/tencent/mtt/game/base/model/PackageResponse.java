package com.tencent.mtt.game.base.model;

/**
 * The circle (topic) configuration of a game, as the server's text.
 */
public class PackageResponse {
	/**
	 * The server's raw text; parsing is left to the reader.
	 */
	public String content = "";
}
