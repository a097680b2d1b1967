package com.tencent.mtt.game.base.model;

/**
 * Asks which resource package version of a game the server holds.
 */
public class ResourceRequest {
	public String packageName = "";
	public String packageTag = "";
	/**
	 * 0 when never set.
	 */
	public int localVersion;
}
