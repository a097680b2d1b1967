/*
 * Runs the controller's doLogin on the worker thread that quickLogin starts.
 */
package com.tencent.mtt.game.internal.login;

/**
 * 登录任务
 * 
 *
 */
class QuickLoginTask implements Runnable {

	final BaseLoginController controller;
	
	QuickLoginTask(BaseLoginController controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		controller.doLogin();
	}

}
