/*
 * Posted to the main thread when saving fails. It reports through onLoginCallback with code
 * -7643133 and an empty bundle.
 */
package com.tencent.mtt.game.internal.login;

import android.os.Bundle;

/**
 * 存储登录信息回调任务
 * 
 *
 */
class SaveInfoResultTask implements Runnable {

	final SaveInfoTask task;
	
	SaveInfoResultTask(SaveInfoTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		Bundle values = new Bundle();
			task.controller.onLoginCallback(task.accountKey, -7643133, values);
	}

}
