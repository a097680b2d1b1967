/*
 * Wraps an already gathered list of login types in a success result so the delivery can be posted
 * as a task. The wrapped callback receives it when present, and the result is logged either way.
 */
package com.tencent.mtt.game.internal.login;

import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.IGamePlayerService;
import com.tencent.mtt.game.export.utils.info.GameResultCode;

import java.util.List;

/**
 * 可用的登录方式回调任务
 * 
 *
 */
final class AvailableLoginTypesTask implements Runnable {

	final List loginTypes;
	final ValueCallback callback;
	
	AvailableLoginTypesTask(List loginTypes, ValueCallback callback) {		
		this.loginTypes = loginTypes;
		this.callback = callback;
	}
	
    @Override
    public void run() {
    	// The result code here is always success; this task reports no failures.
    	final IGamePlayerService.AvailableLoginTypeResult result = new IGamePlayerService.AvailableLoginTypeResult(
    			GameResultCode.RET_SUCCESS, "get login types succeed", loginTypes);
    	if (callback != null) {
    		callback.onReceiveValue(result);
    	}
    	LogFacade.logEvent(LoginUtils.logTag, "doGetAvailableLoginType callback: " + result);
    }
    
}
