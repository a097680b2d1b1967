/*
 * Implements GameWebView by delegating every call to a GameJsWebView that the constructor creates.
 * A client passed to setClient is wrapped in a WebViewClientAdapter, so its callbacks receive this
 * object instead of the host view.
 */
package com.tencent.mtt.game.base.impl;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.game.base.api.GameWebView;
import com.tencent.mtt.game.base.api.GameWebViewClient;
import com.tencent.mtt.game.base.impl.webview.BaseWebView;

import java.util.List;

public class GameViewImpl implements GameWebView {
  private Context context = null;
  /**
   * Package-visible so that GameJsWebView can hand it to the JS implementations it creates.
   */
  BaseWebView webView = null;

  public GameViewImpl(Context context) {
    this.context = context;
    webView = new GameJsWebView(this, this.context);
  }

  @Override
  public View getView() {
    return webView.getView();
  }

  @Override
  public void setClient(GameWebViewClient client) {
    // A null client is ignored, so whichever client was installed earlier stays in place.
    if (webView != null) {
      if (client != null) {
        webView.setWebViewClient(new WebViewClientAdapter(this, client));
      }
    }
  }

  @Override
  public void loadUrl(String url) {
    if (webView != null) {
      webView.loadUrl(url);
    }
  }

  @Override
  public void setCookie(String url, List cookies) {
    if (webView != null) {
      webView.setCookie(url, cookies);
    }
  }

  @Override
  public void destroy() {
    webView.destroy();
  }
}
