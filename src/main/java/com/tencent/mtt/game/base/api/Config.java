package com.tencent.mtt.game.base.api;

/**
 * Host configuration hooks; an ad link is opened by the host.
 */
public interface Config {

	/**
	 * The url is handed over as given. The host decides how to open it.
	 */
	void openAdUrl(String url);
}
