/*
 * Observer callback that DataObserverManager invokes with the tag passed to notifyObserver.
 */
package com.evvenix.base;

public interface DataObserverListener {
	
	/**
	 * 更新后台管理
	 */
	public void observerUpData(String managerTag);
}
