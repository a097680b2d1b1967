/*
 * Groups a menu's per-item attributes as seven parallel raw maps plus an md5 string.
 */
package com.tencent.mtt.game.export.utils.info;

import java.util.HashMap;

public class GameMenuInfo {
	
	/**
	 * 菜单名字
	 */
	public HashMap nameMap;
	
	/**
	 * 菜单图片
	 */
	public HashMap bitmapMap;
	
	/**
	 * 菜单标题
	 */
	public HashMap titleMap;
	
	/**
	 * 菜单对应的schemeUrl
	 */
	public HashMap urlMap;
	
	/**
	 * 自定义页面操作结束的标记
	 */
	public HashMap endStampMap;
	
	/**
	 * 菜单类型
	 */
	public HashMap typeMap;
	
	/**
	 * 菜单版本
	 */
	public HashMap versionMap;
	
	/**
	 * 菜单的md5
	 */
	public String md5;
	
	/**
	 * Every field is null until reset runs. It installs fresh empty maps instead of clearing the
	 * old ones, so anyone holding an old map keeps its contents.
	 */
	public void reset(){
		this.nameMap = new HashMap();;
		this.bitmapMap = new HashMap();
		this.titleMap = new HashMap();
		this.urlMap = new HashMap();
		this.endStampMap = new HashMap();
		this.typeMap = new HashMap();
		this.versionMap = new HashMap();
		this.md5 = "";
	}
}
