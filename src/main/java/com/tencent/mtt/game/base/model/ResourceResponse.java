package com.tencent.mtt.game.base.model;

public class ResourceResponse {
	public int version;
	public String url = "";
	public String sha1 = "";
	/**
	 * An int used as a flag. The server sets its values.
	 */
	public int clearExisting;
}
