/*
 * Receives updates about a GameView: width and height, title, progress, show and hide, error codes
 * and string messages.
 */
package com.tencent.mtt.game.base.api;

public interface ViewCallback {

	void onSize(GameView webview, int width, int height);

	void onTitle(GameView webview, String title);

	void onProgress(GameView webview, int progress);

	void onShow(GameView webview);

	void onHide(GameView webview);

	void onError(GameView webview, int errorCode);

	void onMessage(GameView webview, String event);

}
