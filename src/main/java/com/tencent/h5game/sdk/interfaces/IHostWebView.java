/*
 * Host web view abstraction: exposes its View and wraps URL loading, per-account cookies, user
 * agent, JavaScript interfaces, timer and lifecycle pausing, and destruction.
 */
package com.tencent.h5game.sdk.interfaces;

import android.view.View;

import java.util.List;

public interface IHostWebView {
    View getView();

    void setWebViewClient(IHostWebViewClient client);

    void setCookie(String accountId, List sessions);

    String getUAString();

    void setUAString(String extraUa);

    void pauseTimers();

    void resumeTimers();

    void onPause();

    void onResume();

    void loadUrl(String url);

    void addJavascriptInterface(Object face, String name);

    void destroy();
}
