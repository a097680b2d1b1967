package com.tencent.smtt.sdk;

/**
 * Stand-in for the X5 browser core's cookie manager (outside code, not served): hands on to
 * Android's own {@link android.webkit.CookieManager}.
 */
public class CookieManager {

    private static final CookieManager INSTANCE = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    public void setCookie(String url, String value) {
        android.webkit.CookieManager.getInstance().setCookie(url, value);
    }
}
