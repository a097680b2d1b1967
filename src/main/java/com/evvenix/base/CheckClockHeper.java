/*
 * Holds one static, publicly writable HomeFrontListener reference shared across the application.
 */
package com.evvenix.base;

/**
 * 说明 检查状态的类
 * 
 */
public class CheckClockHeper {

	public static HomeFrontListener homeFrontListener;
}
