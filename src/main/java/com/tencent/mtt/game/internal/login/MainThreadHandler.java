/*
 * Forwards each message's what code to the controller's handleMessage on the looper it was given;
 * BaseLoginController passes the main looper.
 */
package com.tencent.mtt.game.internal.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 主线程线程Handler
 * 
 *
 */
class MainThreadHandler extends Handler {

	final BaseLoginController controller;
	
	MainThreadHandler(BaseLoginController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

    @Override
    public void handleMessage(Message msg) {
    	controller.handleMessage(msg.what);
    }
	
}
