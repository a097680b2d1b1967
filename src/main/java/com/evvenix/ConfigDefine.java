/*
 * Mutable static switches for debug, data-update and toast modes, plus the API type. The getters
 * and setters read and write the public fields directly, so both routes share one value.
 */
package com.evvenix;

/**
 * 配置参数定义
 */
public class ConfigDefine {

	/**
	 * 调试模式开关
	 */
	public static boolean DEBUG_MODE = true;
	
	/**
	 * 资源更新模式开关
	 */
	public static boolean DATA_UPDATE_MODE = false;
	
	public static boolean TOAST_ALL_MODE = false;
	
	/**
	 * 指定接口类型
	 */
	public static String API_TYPE = "2";

	public static boolean isDataUpdateMode() {
		return DATA_UPDATE_MODE;
	}

	public static void setDataUpdateMode(boolean dataUpdateMode) {
	    DATA_UPDATE_MODE = dataUpdateMode;
	}

	/**
	 * @description 设置接口
	 * @param api_type
	 */
	public static void setAPI_TYPE(String api_type) {

		API_TYPE = api_type;
	}

	/**
	 * @description 获取当前使用接口
	 */
	public static String getAPI_TYPE() {
		return API_TYPE;
	}
}
