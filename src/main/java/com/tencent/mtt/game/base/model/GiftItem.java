package com.tencent.mtt.game.base.model;

/**
 * One item of the hover menu sent by the server. kind 1 is a gift page, kind 2 a timed bubble
 * (expireTime in seconds, -1 for never); type 3 is the exit page.
 */
public class GiftItem {
	public String id = "";
	public int type;
	public int kind;
	public String title = "";
	public String text = "";
	public String icon = "";
	public String url = "";
	public int bubbleType;
	/**
	 * In seconds and only used for kind 2. For example, 3600 lasts an hour and -1 never expires.
	 */
	public long expireTime;
}
