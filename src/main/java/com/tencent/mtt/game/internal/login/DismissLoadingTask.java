/*
 * Posted to the controller's main-thread handler to close the loading dialog and drop the
 * reference to it; when there is no dialog it does nothing.
 */
package com.tencent.mtt.game.internal.login;

/**
 * 取消Loading对话框
 * 
 *
 */
class DismissLoadingTask implements Runnable {

	final BaseLoginController controller;
	
	DismissLoadingTask(BaseLoginController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		if (controller.loadingDialog != null) {
			controller.loadingDialog.dismiss();
			controller.loadingDialog = null;
		}
	}

}
