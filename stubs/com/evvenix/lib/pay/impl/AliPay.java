/*
 * Stand-in for the Alipay SDK-backed payment of com.evvenix.lib.pay (the Alipay SDK is not available
 * here). There is no payment service: pay() never completes a purchase. Without an order string it
 * answers PayCode.ERROR, otherwise PayCode.FAIL (unpaid); it never answers PayCode.SUCCESS.
 */
package com.evvenix.lib.pay.impl;

import android.content.Context;

import com.evvenix.lib.pay.IPay;
import com.evvenix.lib.pay.PayCode;

public abstract class AliPay implements IPay<String> {

    protected Context mContext;

    public AliPay(Context context) {
        mContext = context;
    }

    @Override
    public void pay() {
        String orderInfo = onParams();
        onResponse(orderInfo == null || orderInfo.length() == 0 ? PayCode.ERROR : PayCode.FAIL);
    }

    @Override
    public void onDestroy() {
        mContext = null;
    }
}
