package com.tencent.mtt.game.base.model;

/**
 * One ad, or why there is none: code 0 with its content, otherwise code and message.
 */
public class AdResult {
	public int code;
	/**
	 * The strings start as "", so toString never prints null for them unless a field is set to
	 * null.
	 */
	public String message = "";
	public long expireTime;
	public String adId = "";
	public String title = "";
	public String url = "";
	public String statUrl = "";
	public String clickAction = "";
	public int width;
	public int height;

	@Override
	public String toString() {
		// Lists only some of the fields; title, size and the other urls are left out.
		return "AdResult [code=" + code + ", message=" + message + ", adId=" + adId + ", url=" + url + ", expireTime=" + expireTime + "]";
	}
}
