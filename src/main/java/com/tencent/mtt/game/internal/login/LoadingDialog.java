/*
 * Loading dialog created by ShowLoadingTask. When the back key is released, normal key handling
 * runs first and then the owning controller's closeLogin cancels the whole login.
 */
package com.tencent.mtt.game.internal.login;

import android.content.Context;
import android.view.KeyEvent;

import com.tencent.mtt.game.base.api2.LogFacade;

class LoadingDialog extends LoadingDialog2 {

	final ShowLoadingTask task;

	LoadingDialog(ShowLoadingTask task, Context context) {
		super(context);
		this.task = task;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		LogFacade.logEvent("LoginController", "onKeyUp: " + keyCode);
		boolean result = super.onKeyUp(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			task.controller.closeLogin();
		}
		return result;
	}

}
