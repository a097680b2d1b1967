/*
 * Abstract base for game parsers; each subclass must supply resetAll.
 */
package com.evvenix;

/**
 * 游戏解析基类
 * 
 */
public abstract class BaseGameParser {

	public abstract void resetAll();

}
