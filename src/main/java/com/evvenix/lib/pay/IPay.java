/*
 * Contract for one payment channel, typed by the parameter object it needs.
 */
package com.evvenix.lib.pay;

public interface IPay<T> {

    /**
     * 支付操作
     */
    void pay();

    /**
     * 获取支付参数
     */
    T onParams();

    /**
     * 支付结果回调
     */
    void onResponse(int code);

    /**
     * 支付销毁操作
     */
    void onDestroy();

}
