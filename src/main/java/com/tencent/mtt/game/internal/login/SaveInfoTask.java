/*
 * Runs the subclass save on a worker thread. On success the controller enters status 3 from this
 * thread; on failure SaveInfoResultTask is posted so onLoginCallback runs on the main thread.
 */
package com.tencent.mtt.game.internal.login;

/**
 * 存储登录信息任务
 * 
 *
 */
class SaveInfoTask implements Runnable {

	final BaseLoginController controller;
	final Object info;
	final String accountKey;
	
	SaveInfoTask(BaseLoginController controller, Object info, String accountKey) {
		this.controller = controller;
		this.info = info;
		this.accountKey = accountKey;
	}
	
	@Override
	public void run() {
		if (controller.doSaveInfo(info)) {
			controller.enterStatus((byte)3);
		} else {
			SaveInfoResultTask task = new SaveInfoResultTask(this);
			controller.handler.post(task);
		}		
	}

}
