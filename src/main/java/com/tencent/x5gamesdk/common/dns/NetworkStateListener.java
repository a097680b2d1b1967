/*
 * Callback for network state changes, with or without a success flag.
 */
package com.tencent.x5gamesdk.common.dns;

public interface NetworkStateListener {
	public void onStateChanged();

	public void onStateChanged(boolean isSuccess);
}
