/*
 * Runs a login through a byte status that is shared by the caller's thread, the worker threads and
 * the main thread. quickLogin moves 0 to 1 and runs doLogin on a worker. saveAccountInfo moves 1
 * to 2 and runs doSaveInfo on another worker, whose success moves to 3. Each accepted move maps to
 * a message code, and handleMessage turns that code into a listener call and the closing of the
 * loading dialog.
 */
package com.tencent.mtt.game.internal.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.export.utils.GameUtils;

public abstract class BaseLoginController {
	
	public interface LoginStatusListener {
		void onSuccess();
		void onCancel();
		void onRetry(int code);
		void onRelogin();
	}
	
	protected Context context;
	/**
	 * Status values: 0 idle, 1 logging in, 2 saving, 3 saved, 4 failed. In this class only
	 * enterStatus assigns it.
	 */
	protected byte status = 0; 
	protected LoadingDialog2 loadingDialog;
	public boolean dismissOnBack = true;
	Handler handler;
	/**
	 * This holds the last code given to onLoginCallback, and notifyRetry forwards it to onRetry.
	 */
	protected int resultCode = 0;
	protected LoginStatusListener friendManager;
	
	public BaseLoginController(Context context) {
		// The handler is bound to the main looper, so queued codes and posted dialog tasks run on
		// the main thread whichever thread asks.
		this.handler = new MainThreadHandler(this, Looper.getMainLooper());
		this.context = context;
	}
	
	protected abstract void doLogin();
	
	protected abstract void cancelLogin();
	
	protected abstract boolean doSaveInfo(Object params);
	
	/**
	 * 显示Loading
	 */
	protected void postShowLoading() {
		this.handler.post(new ShowLoadingTask(this));
	}
	
	public void dispatchMessage(int what) {
		// If the check passes, the code is handled at once. Otherwise a queued copy of the same
		// code is removed first, so repeated dispatches collapse into one pending message.
		if (GameUtils.checkThread()) {
			handleMessage(what);
		} else {
			handler.removeMessages(what);
			handler.sendEmptyMessage(what);
		}
	}
	
	/**
	 * 登录状态
	 * 0：未登录状态(初始状态)
	 * 1：正在登录
	 * 2：登录结果返回，保存各种属性
	 * 3：保存完毕，正式登录成功
	 */
	public void quickLogin() {
		// This only starts from status 0. The transition dispatches code 0 (onSuccess) before the
		// worker thread is started.
		if (enterStatus((byte)1)) {
			// 执行登录过程
			Thread runnable = new Thread(new QuickLoginTask(this), "account-quick-normal");
			runnable.start();
		}
	}

	/**
	 * 关闭登录提示
	 */
	public void closeLogin() {
		cancelLogin();
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		enterStatus((byte)0);
	}
	
	protected void notifySuccess() {
		if (friendManager != null) {
			friendManager.onSuccess();
		}
	}
	
	protected void notifyRelogin() {
		postDismissLoading();
		if (friendManager != null) {
			friendManager.onRelogin();
		}
	}
	
	protected void notifyRetry() {
		postDismissLoading();
		if (friendManager != null) {
			friendManager.onRetry(resultCode);
		}
	}
	
	protected void notifyCancel() {
		postDismissLoading();
		if (friendManager != null) {
			friendManager.onCancel();
		}
	}
	
	/**
	 * A code of -7643123 then forces status 0. From status 4 that dispatches code 4, which only
	 * closes the dialog, instead of the cancel code 3.
	 */
	public void onLoginCallback(String requestId, int resultCode, Bundle data) {
		this.resultCode = resultCode;
		enterStatus((byte)4);
		if (resultCode == -7643123) {
			enterStatus((byte)0);
		}
	}
	
	/**
	 * 存储厂商账号
	 * @param data
	 */
	public void saveAccountInfo(String requestId, Object data) {
		// Moving from 1 to 2 dispatches nothing. SaveInfoTask later either enters status 3 or
		// reports failure through onLoginCallback.
		if(enterStatus((byte)2)) {
			// 存储用户信息
			Thread runnable = new Thread(new SaveInfoTask(this, data, requestId), "account-save-info");
			runnable.start();
		}
	}
	
	/**
	 * The matching code is dispatched before the new status is stored. Examples: status 2 with
	 * request 4 dispatches code 2 and stores 4. Request 2 from status 0 is rejected and logged.
	 */
	public boolean enterStatus(byte statusEnum) {
		LogFacade.logEvent("WxLoginProxy", "enterStatus:" + statusEnum + ", currentStatus:" + status);
		boolean result = false;
		// 尝试开始登录
		if (statusEnum == 1) {
			if (status == 0) {
				result = true;
				dispatchMessage(0);
			}
		} 
		// 开始存储信息
		else if (statusEnum == 2) {
			if (status == 1) {
				result = true;
			}
		} 
		// 保存信息信息完毕
		else if (statusEnum == 3) {
			if (status == 2) {
				result = true;
				dispatchMessage(1);
			}
		} 
		// 登录失败
		else if (statusEnum == 4) {
			if (status == 1 || status == 2) {
				result = true;
				dispatchMessage(2);
			}
		} 
		// 取消登录
		else if (statusEnum == 0) {
				// Cancel is always accepted. Code 3 marks an interrupted login or save, and code 4
				// a plain close.
				result = true;
				if (status == 1 || status == 2) {
					dispatchMessage(3);
				} else {
					dispatchMessage(4);
				}
		}
		
		if (result) {
			status = statusEnum;
		} else {
			LogFacade.logEvent("LoginController", "enterStatusFail:" + statusEnum + " currentStatus:" + status);
		}
		
		return result;
	}
	
	/**
	 * Codes 1 to 3 close the loading dialog before calling the listener. Code 0 leaves the dialog
	 * as it is, and unknown codes do nothing.
	 */
	public void handleMessage(int what) {
		switch (what) {
		case 0:
			notifySuccess();
			break;
		case 1:
			notifyRelogin();
			break;
		case 2:
			// 登录有问题，提示用户重试
			notifyRetry();
			break;
		case 3:
			// 用户取消登录
			notifyCancel();
			break;
		case 4:
			// 取消登录界面
			postDismissLoading();
			break;
		}
	}
	
	public void postDismissLoading() {
		this.handler.post(new DismissLoadingTask(this));
	}
}
