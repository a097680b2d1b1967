package com.evvenix.lib.pay;

/**
 * 支付 key，由 Pay.init() 从清单 meta-data 中读取
 */
public final class PayConfig {


    /**
     * Written by Pay.init; read these only after init has run.
     */
    public static String ALI_PAY_APP_ID_KEY = "";

    public static String WE_PAY_APP_ID_KEY = "";

}
