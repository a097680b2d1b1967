/*
 * Server error codes held as string constants, with a static lookup from code to a Chinese
 * message. The static initializer fills mMsgMap when the class loads, so getMessage works without
 * getInstance ever being called. A code missing from the map returns null; an empty string comes
 * back only if the map itself is null.
 */
package com.evvenix.base;

import java.util.HashMap;

/**
 * The constants are public and not final, so reassigning one after class load does not change the
 * keys already stored in mMsgMap.
 */
public class ErrorCode {
    public static String EX_REQUEST_UNAUTHORIZED = "401";// 非法帐号
    public static String EX_ACC_NOT_EXISTS = "601";// 帐号不存在
    public static String EX_TOKEN_EXPIRE = "602";// token过期
    public static String EX_REQUEST_WRONG = "603";// 参数非法
    public static String EX_BALANCE_NOT_ENOUGH = "604";// 余额不足
    public static String EX_SIGN_ERROR = "605";// 签名错误
    public static String EX_SIGN_EXPIRE = "606";// 签名过期
    public static String EX_SIGN_ORDER_NOT_EXISTS = "607";// 订单不存在

    public static String EX_OPEN_TOKEN_ILLEGAL = "681";// openToken非法
    public static String EX_OPEN_TOKEN_EXPIRE = "682";// openToken过期
    /**
     * Code 680 has no inline note but is mapped to its message at the end of init.
     */
    public static String EX_OPEN_TOKEN_WRONG = "680";
    public static String EX_UPDATE_OPEN_TOKEN_FAILED = "683";// 更新openToken失败
    public static String EX_CREATE_OPEN_TOKEN_FAILED = "684";// 生成openToken失败
    public static String EX_GET_OPEN_TOKEN_FAILED = "685";// 获取openToken失败

    public static String EX_OPEN_ID_WRONG = "686";// openId错误
    public static String EX_OPEN_ID_ILLEGAL = "687";// openId非法
    public static String EX_CREATE_OPEN_ID_FAILED = "688";// 生成openId失败
    public static String EX_ZYB_SELF_TOKEN_EXPIRE = "689";// 掌游宝token失效
    public static String EX_SEVER_ERROR = "689";// 系统异常

    /**
     * Set only by the private getInstance, which also re-runs init; putting the same pairs again
     * leaves the map's contents unchanged.
     */
    private static ErrorCode mErrorCode;
    private static HashMap<String, String> mMsgMap = new HashMap<String, String>();

    static {
        init();
    }

    private static ErrorCode getInstance() {
        if (mErrorCode == null) {
            mErrorCode = new ErrorCode();
            ErrorCode.init();

        }
        return mErrorCode;
    }

    private static void init() {
        // Static initializers run in textual order, so the field initializer above has normally
        // created the map before this check runs.
        if (mMsgMap == null) {
            mMsgMap = new HashMap<String, String>();
        }

        mMsgMap.put(EX_REQUEST_UNAUTHORIZED, "非法帐号");
        mMsgMap.put(EX_ACC_NOT_EXISTS, "帐号不存在");
        mMsgMap.put(EX_TOKEN_EXPIRE, "Token过期");
        mMsgMap.put(EX_REQUEST_WRONG, "参数非法");
        mMsgMap.put(EX_BALANCE_NOT_ENOUGH, "余额不足");
        mMsgMap.put(EX_SIGN_ERROR, "签名错误");
        mMsgMap.put(EX_SIGN_EXPIRE, "签名过期");
        mMsgMap.put(EX_SIGN_ORDER_NOT_EXISTS, "订单不存在");

        mMsgMap.put(EX_OPEN_TOKEN_ILLEGAL, "openToken非法");
        mMsgMap.put(EX_ACC_NOT_EXISTS, "帐号不存在");
        mMsgMap.put(EX_OPEN_TOKEN_EXPIRE, "openToken过期");
        mMsgMap.put(EX_UPDATE_OPEN_TOKEN_FAILED, "更新openToken失败");
        mMsgMap.put(EX_CREATE_OPEN_TOKEN_FAILED, "生成openToken失败");
        mMsgMap.put(EX_GET_OPEN_TOKEN_FAILED, "获取openToken失败");

        mMsgMap.put(EX_OPEN_ID_WRONG, "openId错误");
        mMsgMap.put(EX_OPEN_ID_ILLEGAL, "openId非法");
        mMsgMap.put(EX_CREATE_OPEN_ID_FAILED, "生成openId失败");
        mMsgMap.put(EX_ZYB_SELF_TOKEN_EXPIRE, "掌游宝token失效");
        mMsgMap.put(EX_SEVER_ERROR, "系统异常");
        mMsgMap.put(EX_OPEN_TOKEN_WRONG, "openToken错误");

    }

    /**
     * Looks up the code by exact string; for example, "604" returns 余额不足, and a null or unknown
     * code returns null.
     */
    public static String getMessage(String code) {
        if (mMsgMap != null) {
            return mMsgMap.get(code);
        }
        return "";

    }

}
