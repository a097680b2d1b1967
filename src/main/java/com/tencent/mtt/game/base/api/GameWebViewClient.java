/*
 * Receives page start, page finish and load errors from a GameWebView; shouldOverrideUrl returns a
 * boolean for each URL.
 */
package com.tencent.mtt.game.base.api;

public interface GameWebViewClient{
	
	void onPageStarted(GameWebView view, String url);
	
	void onPageFinished(GameWebView view, String url);

	boolean shouldOverrideUrl(GameWebView view, String url);

	void onReceivedError(GameWebView view, int errorCode, String description, String failingUrl);

}
