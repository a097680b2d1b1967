/*
 * String names that identify the channel in OnPayListener callbacks.
 */
package com.evvenix.lib.pay;

public class PayPlatform{

    public static final String WE_PAY = "we_pay";          // 微信支付
    public static final String ALI_PAY = "ali_pay";        // 支付宝支付
}
