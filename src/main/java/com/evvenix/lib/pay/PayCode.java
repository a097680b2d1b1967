/*
 * Integer result codes passed to onResponse; status codes sit in the 10000s and error codes in the
 * 11000s.
 */
package com.evvenix.lib.pay;

public interface PayCode {
    int NO_INSTALL = 10001;         // 未安装
    int SUCCESS = 10003;            // 支付成功
    int WAIT = 10004;               // 支付等待
    int FAIL = 10005;               // 支付失败

    int ERROR = 11001;
    int ERROR_SETTING_ERROR = 11002;
    int ERROR_CANCEL = 11003;       // 支付取消
}
