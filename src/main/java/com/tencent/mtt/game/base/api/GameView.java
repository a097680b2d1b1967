package com.tencent.mtt.game.base.api;

/**
 * This is the type returned by openPage, covering its size, visibility, URL and title.
 */
public interface GameView {
	
	int getWidth();

	int getHeight();

	void show();
	
	void hide();

	String getUrl();

	String getTitle();

}
