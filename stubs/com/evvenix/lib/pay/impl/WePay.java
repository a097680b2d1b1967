/*
 * Stand-in for the WeChat Pay SDK-backed payment of com.evvenix.lib.pay (the WeChat open SDK is not
 * available here). There is no payment service: pay() never completes a purchase. Without order
 * parameters it answers PayCode.ERROR, otherwise PayCode.NO_INSTALL (no WeChat client on this
 * machine); it never answers PayCode.SUCCESS.
 */
package com.evvenix.lib.pay.impl;

import android.content.Context;

import com.evvenix.lib.pay.IPay;
import com.evvenix.lib.pay.PayCode;

public abstract class WePay implements IPay<WePay.WePayEntity> {

    protected Context mContext;

    public WePay(Context context) {
        mContext = context;
    }

    @Override
    public void pay() {
        WePayEntity entity = onParams();
        onResponse(entity == null ? PayCode.ERROR : PayCode.NO_INSTALL);
    }

    @Override
    public void onDestroy() {
        mContext = null;
    }

    /** Order parameters of a WeChat payment, as the server's pay_info hands them on. */
    public static class WePayEntity {
        private String appId;
        private String pkg;
        private String nonceStr;
        private String partnerId;
        private String prepayId;
        private String timeStamp;
        private String sign;

        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        public String getPkg() { return pkg; }
        public void setPkg(String pkg) { this.pkg = pkg; }
        public String getNonceStr() { return nonceStr; }
        public void setNonceStr(String nonceStr) { this.nonceStr = nonceStr; }
        public String getPartnerId() { return partnerId; }
        public void setPartnerId(String partnerId) { this.partnerId = partnerId; }
        public String getPrepayId() { return prepayId; }
        public void setPrepayId(String prepayId) { this.prepayId = prepayId; }
        public String getTimeStamp() { return timeStamp; }
        public void setTimeStamp(String timeStamp) { this.timeStamp = timeStamp; }
        public String getSign() { return sign; }
        public void setSign(String sign) { this.sign = sign; }
    }
}
