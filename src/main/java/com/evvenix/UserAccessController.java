/*
 * Integer codes for gating user actions: access outcomes 0 to 3, request codes 112 and 801 to 819,
 * and result codes 200 and 300. Every request code is distinct, so a handler can switch on the
 * code to tell which action asked for access.
 */
package com.evvenix;

/**
 * @Description 用户限制访问结果返回值
 */
public class UserAccessController {

    public static final int USER_ACCESS_SUCCESS = 1;
    public static final int USER_ACCESS_FAILURE = 0;
    public static final int USER_ACCESS_JUMP_LOGIN = 2;
    public static final int USER_ACCESS_JUMP_BIND = 3;

    public static final int USER_ACCESS_REQUEST_CODE_GET_USERINFOS = 112;

    /**
     * The SDK login and bind-login codes, 812 and 813, are declared out of value order, so a new
     * code must avoid every value already listed here, not just the next one in sequence.
     */
    public static final int USER_ACCESS_REQUEST_CODE_SDK_LOGIN = 812;             //SDK登录
    public static final int USER_ACCESS_REQUEST_CODE_LOGIN = 801;
    public static final int USER_ACCESS_REQUEST_CODE_BIND = 802;
    public static final int USER_ACCESS_REQUEST_CODE_BIND_LOGIN = 813;
    public static final int USER_ACCESS_REQUEST_CODE_LOGOUT = 803;

    public static final int USER_ACCESS_REQUEST_CODE_TOPIC_UP = 804;

    public static final int USER_ACCESS_REQUEST_CODE_TOPIC_SEND = 805;
    public static final int USER_ACCESS_REQUEST_CODE_TOPIC_FAV = 806;
    public static final int USER_ACCESS_REQUEST_CODE_TOPIC_DOWN = 807;
    public static final int USER_ACCESS_REQUEST_CODE_SEND_COMMENT = 808;
    public static final int USER_ACCESS_REQUEST_CODE_SEND_SECOND_COMMENT = 809;
    public static final int USER_ACCESS_REQUEST_CODE_SECOND_COMMENT_UP = 810;
    public static final int USER_ACCESS_REQUEST_CODE_COMMENT_UP = 811;
    /**
     * @description 钱包
     */
    public static final int USER_ACCESS_REQUEST_CODE_WALLET = 815;
    /**
     * @description 竟猜
     */
    public static final int USER_ACCESS_REQUEST_CODE_GUESS = 816;

    /**
     * @description 竟猜
     */
    public static final int USER_ACCESS_REQUEST_LEYING_GUESS = 819;
    /**
     * @description 新的提交结果
     */
    public static final int USER_ACCESS_REQUEST_CODE_COMMIT = 817;
    /**
     * @description 主播
     */
    public static final int USER_ACCESS_REQUEST_CODE_ANCHOR = 818;

    /**
     * The result codes 200 and 300 lie outside the request code range above, so the two sets never
     * collide.
     */
    public static final int USER_ACCESS_RESULT_CODE_BIND = 200;

    public static final int USER_ACCESS_RESULT_CODE_UPDATA = 300;

}
