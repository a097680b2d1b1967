/*
 * Defines integer result codes shared by game operations. 0 means success and every other code is
 * negative: small values cover user and session outcomes, -10 and -11 cover token and friend-list
 * failures, and -1000 and below cover service, server and unknown errors.
 */
package com.tencent.mtt.game.export.utils.info;

public class GameResultCode {
	
	public static int RET_SUCCESS = 0;  // 操作成功

	public static int RET_CANCEL = -1; // 用户主动取消

	public static int RET_FAILED = -2; // 操作失败

	public static int RET_NEED_RELOGIN = -3; // 需要重新登录

	public static int RET_NEED_REFRESH_TOKEN = -4; // 需要刷新token

	public static int RET_INVALID_QB_OPEN_ID = -5; // 无效qbopenid


	public static int RET_REFRESH_BROWSER_TOKEN_FAIL = -10; // 刷新浏览器token失败

	public static int RET_GET_GAME_FRIENDS_FAIL = -11; // 获取游戏好友列表失败


	public static int RET_CONNECT_SERVER_FAIL = -9999;

	public static int RET_SERVER_RSP_NULL = -9998;

	public static int RET_SERVER_RSP_INVALID = -9997;


	public static int RET_SERVICE_UNAVAILABLE = -1000; // 服务不可用

	public static int RET_NOT_SUPPORTED = -1001;//游戏不支持当前操作

	public static int RET_UNKOWN_ERROR = -10000; // 未知错误
}
