/*
 * Web view used only inside the login dialog; it offers no JavaScript implementation and returns
 * null for every name asked of it.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;

import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.mtt.game.base.impl.webview.jsapi.MockX5JsBridge;

class LoginWebView extends BaseWebView {
    final OAuthLoginDialog dialog;

    LoginWebView(OAuthLoginDialog owner, Context context) {
        super(context);
        dialog = owner;
    }

    @Override
    public MockX5JsBridge.IJsImpl createJsImpl(String name) {
        return null;
    }
}
