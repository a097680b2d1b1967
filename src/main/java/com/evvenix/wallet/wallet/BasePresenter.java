/*
 * Presenter contract with one start hook; DiamondPresenter implements it as a no-op.
 */
package com.evvenix.wallet.wallet;

public interface BasePresenter {
	void start();
}
