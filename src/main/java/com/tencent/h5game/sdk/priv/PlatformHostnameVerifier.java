/*
 * Delegates each hostname check to HttpsURLConnection's default verifier, looked up on every call.
 * getRespFromUrl uses this so its connections get the platform's standard matching.
 */
package com.tencent.h5game.sdk.priv;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// 使用系统默认的域名校验
final class PlatformHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
