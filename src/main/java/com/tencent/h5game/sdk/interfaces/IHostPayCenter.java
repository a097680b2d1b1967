/*
 * Host payment contract: getPf returns a string for an account, and pay takes a pf string plus a
 * service name and reports through an untyped ValueCallback.
 */
package com.tencent.h5game.sdk.interfaces;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IHostPayCenter {
    String getPf(String accountId);

    void pay(Context context, String pf, String accountId, String midasService, boolean isOnline, ValueCallback callback);

    String getHostMidasOfferId();
}
