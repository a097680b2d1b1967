/*
 * Runs on the controller's main-thread handler to create and show a single loading dialog with the
 * localized loading message. It does nothing without a context or when a dialog already exists,
 * and an exception from show is only printed.
 */
package com.tencent.mtt.game.internal.login;

import com.tencent.mtt.game.base.api2.ResourceFacade;

/**
 * 显示Loading对话框
 * 
 *
 */
class ShowLoadingTask implements Runnable {

	final BaseLoginController controller;
	
	ShowLoadingTask(BaseLoginController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		if (controller.context == null) {
			return;
		}
		if (controller.loadingDialog != null) {
			return;
		}
		controller.loadingDialog = new LoadingDialog(this, this.controller.context);
		LoadingDialog2 dialog = controller.loadingDialog;
		dialog.setMessage(ResourceFacade.getString("game_player_login_loading"));
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
