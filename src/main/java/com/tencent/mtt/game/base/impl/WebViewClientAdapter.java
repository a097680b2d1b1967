/*
 * Relays four host callbacks to a game client: page start, page finish, load error and URL
 * override. Every method first checks the listener for null, so an adapter built without one does
 * nothing. onPageStarted drops the favicon because the game client's version takes only the view
 * and the URL.
 */
package com.tencent.mtt.game.base.impl;

import android.graphics.Bitmap;

import com.tencent.h5game.sdk.interfaces.IHostWebView;
import com.tencent.mtt.game.base.api.GameWebView;
import com.tencent.mtt.game.base.api.GameWebViewClient;
import com.tencent.mtt.game.base.impl.webview.DefaultWebViewClient;

/**
 * Forwards host web view callbacks to a GameWebViewClient, passing the wrapping GameWebView instead
 * of the host view it was called with.
 */
public class WebViewClientAdapter extends DefaultWebViewClient {
  private GameWebViewClient listener = null;
  /**
   * This is the view handed to the listener in every callback. The host view argument that each
   * method receives is never forwarded.
   */
  private GameWebView gameView = null;

  public WebViewClientAdapter(GameWebView view, GameWebViewClient listener) {
    this.listener = listener;
    this.gameView = view;
  }

  @Override
  public void onPageFinished(IHostWebView view, String url) {
    if (listener != null) {
      listener.onPageFinished(gameView, url);
    }
  }

  @Override
  public void onPageStarted(IHostWebView view, String url, Bitmap favicon) {
    if (listener != null) {
      listener.onPageStarted(gameView, url);
    }
  }

  @Override
  public void onReceivedError(IHostWebView view, int errorCode, String description,
          String failingUrl) {
    if (listener != null) {
      listener.onReceivedError(gameView, errorCode, description, failingUrl);
    }
  }

  /**
   * The listener's answer is returned unchanged. With no listener this returns false, the
   * not-overridden answer.
   */
  @Override
  public boolean shouldOverrideUrlLoading(IHostWebView view, String url) {
    if (listener != null) {
      return listener.shouldOverrideUrl(gameView, url);
    } else {
      return false;
    }
  }
}
