/*
 * Runnable that BaseWebView.loadUrl posts to the main looper to repeat the same load there.
 */
package com.tencent.mtt.game.base.impl.webview;

class LoadUrlTask
  implements Runnable
{
  final BaseWebView webView;
  final String url;

  LoadUrlTask(BaseWebView webView, String url)
  {
    this.webView = webView;
    this.url = url;
  }

  public void run()
  {
    this.webView.loadUrl(this.url);
  }
}
