package com.tencent.mtt.game.base.model;

import java.util.ArrayList;

/**
 * The server's description of a game: what to run, its splash tips, its resource package and
 * the menu items of the hover menu.
 */
public class GameInfoResponse {
	public GameInfo info;
	public TipsInfo tipsInfo;
	public ResourceInfo resourceInfo;
	/**
	 * Raw lists, so their element types are not fixed here and readers must cast.
	 */
	public ArrayList resourceRoots;
	public ArrayList tips;
	public ArrayList menuItems;

	public static class GameInfo {
		public String name = "";
		public String iconUrl = "";
		public String url = "";
		public String gameUrl = "";
		public String runUrl = "";
		public String ext = "";
		public int engineType;
		public String engineVersion = "";
		public int orientation;
		public int runnable;
	}

	public static class TipsInfo {
		public ArrayList tips;
		/**
		 * The value a later GameInfoRequest.lastTimestamp refers to.
		 */
		public long timestamp;
	}

	public static class ResourceInfo {
		public String url = "";
		public String md5 = "";
		public int version;
		public int forceUpdate;
	}
}
