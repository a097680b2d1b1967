/*
 * Details of one game: URL, size, md5, author, level, summary and a raw screenshot list; status
 * defaults to -1.
 */
package com.tencent.mtt.game.base.model;

import java.util.ArrayList;

public class GameDetail {
	public String title;
	
	public String url;
	public int size;
	public String md5;
	public String author;
	public int level;
	public String summary;
	public ArrayList screenshots;
	public int status = -1;
	
}
