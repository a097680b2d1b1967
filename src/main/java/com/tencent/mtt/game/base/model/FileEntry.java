/*
 * Describes one file by path, int size and md5 string, as passed to fetchAd.
 */
package com.tencent.mtt.game.base.model;

public class FileEntry {
	public String path;
	public int size;
	public String md5;
	
}
