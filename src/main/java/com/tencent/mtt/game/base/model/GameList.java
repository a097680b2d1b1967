/*
 * A titled page of games with a token and a next-page value; each GameItem holds a name, score,
 * icon and id.
 */
package com.tencent.mtt.game.base.model;

import java.util.List;

public class GameList {
	public String title;
	public String token;
	public String nextPage;
	
	public List games;
	
	public static class GameItem{
		public String name;
		public int score;
		public String icon;
		public String id;
	}
}
