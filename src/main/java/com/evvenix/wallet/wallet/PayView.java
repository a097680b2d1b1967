/*
 * View callbacks that PayPresenter uses for toasts and the loading dialog.
 */
package com.evvenix.wallet.wallet;

public interface PayView {
	void showToast(String msg);

	void showLoadingFragmentDialog(String msg);

	void hideLoadingFragmentDialog();
}
