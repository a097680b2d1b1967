/*
 * Static entry point that turns a payment request into a channel object and routes its callbacks
 * back to one listener. init copies the channel keys from the manifest meta-data into PayConfig,
 * setCallback installs the listener, pay builds a WePay or AliPay subclass through PayFactory and
 * starts it, and destroy releases the last one built. The channel subclasses read the static
 * listener field each time they call, so they use whatever listener is set at that moment rather
 * than the one set when pay ran.
 */
package com.evvenix.lib.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evvenix.lib.pay.impl.AliPay;
import com.evvenix.lib.pay.impl.WePay;
import com.evvenix.support.component.util.AndroidApiUtils;

public final class Pay {

    public static final int WE_PAY = 1;
    public static final int ALI_PAY = 2;
    /**
     * Stays a bare suffix until init prefixes it with the package name.
     */
    public static String BROADCAST_ACTION_FOR_WX_PAY = ".pay.WePay";
    private static final String TAG = "Pay";
    /**
     * Holds only the most recent channel; each pay call overwrites it, so destroy reaches that one
     * alone.
     */
    private static IPay mPay;
    /**
     * No-op default lets pay and the channel callbacks run before setCallback without a null
     * check.
     */
    private static OnPayListener mOnPayListener = new OnPayListener() {


        @Override
        public Object onParams(String platform) {
            return null;
        }

        @Override
        public void onResponse(String platform, int code) {

        }
    };

    /**
     * 读取清单中的支付 key，并设置微信支付广播 action
     */
    public static void init(Context context) {
        try {
            BROADCAST_ACTION_FOR_WX_PAY = AndroidApiUtils.getPackageName(context) + ".pay.WePay";
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // String.valueOf turns an absent key into the text "null", which is then stored as is.
            String wechat_appkey = String.valueOf(applicationInfo.metaData.get("we_pay_key"));
            // Any "ali" substring is removed from the Alipay value before it is stored.
            String alipay_appkey = String.valueOf(applicationInfo.metaData.get("ali_pay_key")).replace("ali", "");
            PayConfig.ALI_PAY_APP_ID_KEY = alipay_appkey;
            PayConfig.WE_PAY_APP_ID_KEY = wechat_appkey;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, so both keys keep their previous values.
            e.printStackTrace();
        }
    }

    public static void setCallback(OnPayListener payListener) {
        mOnPayListener = payListener;
    }

    public static void pay(Context context, int what) {
        mPay = PayFactory.create(context, what);
        if (mPay != null) mPay.pay();
        else {
            // An unsupported code produces an ERROR response rather than an exception; only WE_PAY
            // maps to the WeChat platform name.
            mOnPayListener.onResponse(what == WE_PAY ? PayPlatform.WE_PAY : PayPlatform.ALI_PAY, PayCode.ERROR);
        }
    }

    public static void destroy() {
        if (mPay != null) mPay.onDestroy();
    }

    private static class PayFactory {

        /**
         * @return pay impl，不支持的类型返回 null
         */
        @SuppressWarnings({"rawTypes", "unchecked"})
        public static IPay create(Context context, int what) {
            IPay mPay = null;
            switch (what) {
                case WE_PAY:
                    mPay = new WePay(context) {

                        @Override
                        public WePayEntity onParams() {
                            Object o = mOnPayListener.onParams(PayPlatform.WE_PAY);
                            // A parameter object of the wrong type, or null, reaches WePay as
                            // null.
                            return (o != null && (o instanceof WePayEntity)) ? (WePayEntity) o : null;
                        }

                        @Override
                        public void onResponse(int code) {
                            mOnPayListener.onResponse(PayPlatform.WE_PAY, code);
                        }
                    };
                    break;
                case ALI_PAY:
                    mPay = new AliPay(context) {

                        @Override
                        public String onParams() {
                            Object o = mOnPayListener.onParams(PayPlatform.ALI_PAY);
                            return (o != null && (o instanceof String)) ? (String) o : null;
                        }

                        @Override
                        public void onResponse(int code) {
                            mOnPayListener.onResponse(PayPlatform.ALI_PAY, code);
                        }
                    };
                    break;
            }
            return mPay;
        }
    }

}
