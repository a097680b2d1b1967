/*
 * A BaseWebView that supplies JS bridge implementations by class name, building each one against
 * the webView field of the GameViewImpl that owns it.
 */
package com.tencent.mtt.game.base.impl;

import android.content.Context;

import com.tencent.mtt.game.base.impl.jsimpl.jsDownload;
import com.tencent.mtt.game.base.impl.jsimpl.jsPackages;
import com.tencent.mtt.game.base.impl.webview.BaseWebView;
import com.tencent.mtt.game.base.impl.webview.jsapi.MockX5JsBridge;

class GameJsWebView extends BaseWebView {
  /**
   * this 的外部引用
   */
  final GameViewImpl owner;

  GameJsWebView(GameViewImpl owner, Context context) {
    super(context);
    this.owner = owner;
  }

  @Override
  public MockX5JsBridge.IJsImpl createJsImpl(String className) {
    // Only "download" and "package" produce an object. Any other name, including null, returns
    // null, because equals is called on the literal. owner.webView is read at call time, not when
    // this view is constructed.
    if ("download".equals(className)) {
      return new jsDownload(owner.webView);
    } else if ("package".equals(className)) {
      return new jsPackages(owner.webView);
    }

    return null;
  }
}
