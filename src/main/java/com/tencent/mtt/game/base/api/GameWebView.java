package com.tencent.mtt.game.base.api;

import android.view.View;

import java.util.List;

public interface GameWebView {
	View getView();

	void setClient(GameWebViewClient client);

	void loadUrl(String url);
	
	/**
	 * cookies is a raw List, so its element type is not checked here.
	 */
	void setCookie(String url,List cookies);

	void destroy();
}
