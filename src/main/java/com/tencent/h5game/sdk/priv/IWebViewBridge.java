/*
 * Declares three operations that take a Context and report their outcome through a ValueCallback
 * rather than a return value.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;
import android.webkit.ValueCallback;

public interface IWebViewBridge
{
    void queryWebData(final Context p0, final String p1, final ValueCallback p2);
    
    void launchWebAction(final Context p0, final int p1, final String p2, final String p3, final String p4, final String p5, final int p6, final ValueCallback p7);
    
    void submitWebData(final Context p0, final String p1, final String p2, final String p3, final boolean p4, final ValueCallback p5);
}
