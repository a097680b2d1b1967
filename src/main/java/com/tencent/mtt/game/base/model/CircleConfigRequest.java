/*
 * Request data for GameRegistry.getCircleConfigDetail: name, version, URL and one nested header of
 * type, key and value.
 */
package com.tencent.mtt.game.base.model;

public class CircleConfigRequest {

	public String name;
	public String version;
	public String url;
	public PackageHeader header;
	
	public static class PackageHeader {
		public String type;
		public String key;
		public String value;
	}

}
