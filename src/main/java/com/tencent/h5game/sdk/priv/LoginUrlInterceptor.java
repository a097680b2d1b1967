/*
 * Watches the login web view's navigations and stops at the OAuth redirect page. It reads the
 * access token and expiry from that page's URL into the dialog, then closes the dialog, which
 * triggers the result listener.
 */
package com.tencent.h5game.sdk.priv;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.h5game.sdk.interfaces.IHostWebView;
import com.tencent.mtt.game.base.impl.webview.DefaultWebViewClient;

class LoginUrlInterceptor extends DefaultWebViewClient {
    final OAuthLoginDialog dialog;


    LoginUrlInterceptor(OAuthLoginDialog owner) {
        dialog = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(IHostWebView view, String url) {
        // Any other URL, or an empty one, loads normally.
        if (TextUtils.isEmpty(url) || !url.startsWith("http://login-host.example/h5sdk/qc_login.html")) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // The token arrives in the URL fragment; dropping '#' turns it into query parameters
        try {
            Uri uri = Uri.parse(url.replace("#", ""));
            dialog.accessToken = uri.getQueryParameter("access_token");
            dialog.expiresIn = uri.getQueryParameter("expires_in");
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // Returning true keeps the redirect page from loading. The dismissal runs even if reading
        // the parameters failed.
        dialog.dismiss();
        return true;
    }
}
