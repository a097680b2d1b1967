package com.tencent.mtt.game.base.api;

/**
 * The host account's view of the player: whether ads may be shown to it.
 */
public interface Account {

	/**
	 * True when the host allows ads for this account.
	 */
	boolean isAdSupported();
}
