/*
 * BaseWebView for the game page that supplies the JavaScript bridge. For the "gameplayer"
 * namespace it creates one JsGame, bound to this view and the proxy's client, and reuses it on
 * later requests; any other namespace gets null.
 */
package com.tencent.h5game.sdk.priv;

import android.content.Context;

import com.tencent.h5game.sdk.priv.jsapi.JsGame;
import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.mtt.game.base.impl.webview.jsapi.MockX5JsBridge;

class GameWebView extends BaseWebView {
    final GamePlayerWebViewProxyImpl proxy;
    private MockX5JsBridge.IJsImpl jsImpl;

    GameWebView(GamePlayerWebViewProxyImpl proxy, Context context) {
        super(context);
        this.proxy = proxy;
    }

    /**
     * 为游戏注入的SDK
     */
    @Override
    public MockX5JsBridge.IJsImpl createJsImpl(String namespace) {
        if ("gameplayer".equals(namespace)) {
            if (this.jsImpl == null) {
                this.jsImpl = new JsGame(this, this.proxy.client);
            }
            return this.jsImpl;
        } else {
            return null;
        }
    }
}
