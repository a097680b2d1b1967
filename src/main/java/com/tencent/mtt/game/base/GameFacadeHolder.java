/*
 * Holds one shared ProcessListener whose four callbacks each receive a timing id, an action name
 * and a time.
 */
package com.tencent.mtt.game.base;

public class GameFacadeHolder {

	public interface ProcessListener {
		public void onStart(long timeid, String action, long time);

		public void onStop(long timeid, String action, long time);

		public void onError(long timeid, String action, long time);

		public void onProgress(long timeid, String action, long time);
	}

	private ProcessListener listener;

	private static GameFacadeHolder instance;

	private GameFacadeHolder() {
		super();
	}

	public static synchronized GameFacadeHolder getInstance() {
		if (instance == null) {
			instance = new GameFacadeHolder();
		}

		return instance;
	}

	public ProcessListener getListener() {
		// Returns the field as is, so callers must handle null while it is unset.
		return listener;
	}
}
