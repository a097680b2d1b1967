/*
 * Process-wide observer registry. Listeners are kept in insertion order in a list, and each one
 * receives the tag passed to notifyObserver.
 */
package com.evvenix.base;

import java.util.ArrayList;
import java.util.List;

public class DataObserverManager implements SubjectListener {

	private static DataObserverManager dataObserverManager;

	private List<DataObserverListener> list = new ArrayList<DataObserverListener>();

	public static DataObserverManager getInstance() {
		if (dataObserverManager == null) {
			synchronized (DataObserverManager.class) {
				if (dataObserverManager == null) {
					dataObserverManager = new DataObserverManager();
				}
			}
		}
		return dataObserverManager;
	}

	@Override
	public void add(DataObserverListener observer) {
		// Duplicates are allowed, and a listener added twice is notified twice; remove drops only
		// the first occurrence.
		list.add(observer);
	}

	@Override
	public void notifyObserver(String managerTag) {
		// A listener must not add or remove observers during this loop, or the iterator throws
		// ConcurrentModificationException.
		for (DataObserverListener dataObserverListener : list) {
			dataObserverListener.observerUpData(managerTag);
		}
	}

	@Override
	public void remove(DataObserverListener observer) {
		list.remove(observer);
	}
}
