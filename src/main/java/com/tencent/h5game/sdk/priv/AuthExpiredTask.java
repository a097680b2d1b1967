/*
 * A Runnable that first has the given BaseQCAccountManager save its identification and then, only
 * if a callback was given, delivers an auth-expired refresh result created with argument 0.
 */
package com.tencent.h5game.sdk.priv;

import android.webkit.ValueCallback;

import com.tencent.h5game.sdk.H5GameRefreshTokenResult;

class AuthExpiredTask implements Runnable {
	final BaseQCAccountManager manager;
	final ValueCallback callback;

	AuthExpiredTask(BaseQCAccountManager mgr, ValueCallback task) {
		this.manager = mgr;
		this.callback = task;
	}

	@Override
	public void run() {
		this.manager.doSaveIdentification();
		if (this.callback != null) {
			this.callback.onReceiveValue(H5GameRefreshTokenResult.createAuthExpiredResult(0));
		}
	}
}
